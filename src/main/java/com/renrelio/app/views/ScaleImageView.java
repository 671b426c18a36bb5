/*
 * Image view that sizes itself to its drawable's aspect ratio, fitting the available width or,
 * when width is unconstrained, the available height. Measuring needs either width or height to be
 * bounded, and a listener is told whether the image is empty each time a bitmap or drawable is
 * set.
 */
package com.renrelio.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleImageView extends AppCompatImageView {

    public ImageChangeListener imageChangeListener;
    /**
     * Set on each measure pass: true when width is bounded and scaling follows width, false when
     * only height is bounded.
     */
    public boolean exactMeasure = false;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public ImageChangeListener getImageChangeListener() {
        return imageChangeListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (wmode == MeasureSpec.EXACTLY || wmode == MeasureSpec.AT_MOST) {
            exactMeasure = true;
        } else if (hmode == MeasureSpec.EXACTLY || hmode == MeasureSpec.AT_MOST) {
            exactMeasure = false;
        } else {
            // Both specs are UNSPECIFIED, so there is no size to scale against.
            throw new IllegalStateException(
                    "width or height needs to be set to match_parent or a specific dimension");
        }

        // With no drawable or a zero intrinsic width there is no ratio to keep, so the default
        // measurement is used.
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (exactMeasure) {
                // Scale to the available width, capped by the available height.
                int width = getDrawable().getIntrinsicWidth();
                int height = getDrawable().getIntrinsicHeight();

                // Example: width 1080 and a 1920x1080 image give 1080*1080/1920 = 607; with 500
                // available, height is capped to 500 and width becomes 500*1920/1080 = 888. An
                // available height of 0 means no cap, so 607 is used.
                int lheight = desiredWidth * height / width;
                if (desiredHeight > 0 && lheight > desiredHeight) {
                    lheight = desiredHeight;
                    desiredWidth = lheight * width / height;
                } else {
                    desiredHeight = lheight;
                }
                setScaleType(ScaleType.CENTER_CROP);
                setMeasuredDimension(desiredWidth, desiredHeight);
            } else {
                // Scale to the available height, minus the grandparent's vertical padding.
                int excessPadding = 0;
                if (this.getParent() != null && this.getParent().getParent() != null) {
                    // The grandparent must be a RelativeLayout, or this cast throws
                    // ClassCastException.
                    excessPadding += ((RelativeLayout) this.getParent().getParent()).getPaddingTop();
                    excessPadding += ((RelativeLayout) this.getParent().getParent()).getPaddingBottom();
                }
                int height = (int) desiredHeight;
                // Integer math rounds the width down; height 400 and a 1920x1080 image give 711.
                int width = height * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
                setMeasuredDimension(width, height - excessPadding);
            }

        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (imageChangeListener != null) {
            // Passes true when the new bitmap is null and false otherwise.
            imageChangeListener.onImageStateChanged(bm == null);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageChangeListener != null) {
            imageChangeListener.onImageStateChanged(drawable == null);
        }
    }

    public void setImageChangeListener(ImageChangeListener imageChangeListener) {
        this.imageChangeListener = imageChangeListener;
    }

    public interface ImageChangeListener {
        void onImageStateChanged(boolean empty);
    }
}
