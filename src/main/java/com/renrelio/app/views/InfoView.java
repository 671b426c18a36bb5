/*
 * Overlay that switches one inflated info panel between hidden, a text message and a progress
 * spinner, with each state setting the visibility of the panel, the spinner and the text together.
 * showLoading and setLoading(true) make the panel clickable so it takes the taps, while showText
 * leaves it non-clickable.
 */
package com.renrelio.app.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abccambodia.abcx.R;

import androidx.core.content.ContextCompat;

public class InfoView extends RelativeLayout {

    public LinearLayout layoutInfo;
    public ProgressBar progressBar;
    public KHTextView txtInfo;

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout into this view itself, so the three ids below must exist in that
        // layout or the fields stay null and the show methods throw.
        inflate(getContext(), R.layout.layout_info_view, this);

        layoutInfo = findViewById(R.id.layoutInfo);
        progressBar = findViewById(R.id.progress_bar);
        txtInfo = findViewById(R.id.txt_info);

    }

    public void hide() {
        layoutInfo.setVisibility(GONE);
    }

    public void showText(String text) {
        layoutInfo.setVisibility(VISIBLE);
        // Not clickable, so the message panel does not take touches meant for views under it; the
        // background set by an earlier showLoading call is kept.
        layoutInfo.setClickable(false);
        progressBar.setVisibility(GONE);
        txtInfo.setVisibility(VISIBLE);
        txtInfo.setText(text);
    }

    public void showLoading() {
        layoutInfo.setVisibility(VISIBLE);
        layoutInfo.setClickable(true);
        layoutInfo.setBackgroundColor(ContextCompat.getColor(
                getContext(), R.color.loadingTransparent));
        progressBar.setVisibility(VISIBLE);
        txtInfo.setVisibility(GONE);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            layoutInfo.setVisibility(VISIBLE);
            layoutInfo.setClickable(true);
            // Unlike showLoading, the panel stays see-through here, so the content underneath
            // stays visible while taps are still blocked.
            layoutInfo.setBackgroundColor(Color.TRANSPARENT);
            progressBar.setVisibility(VISIBLE);
            txtInfo.setVisibility(GONE);
        } else {
            hide();
        }
    }

    public TextView getTxtInfo() {
        return txtInfo;
    }
}
