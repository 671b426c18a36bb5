/*
 * Text view that sets its typeface at construction to the bold font asset fonts/FontBold.ttf,
 * loaded through FontHelper.
 */
package com.renrelio.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrelio.app.helpers.FontHelper;

public class KHBTextView extends AppCompatTextView {

    public KHBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontHelper.getTypeface("fonts/FontBold.ttf", context));
    }

}
