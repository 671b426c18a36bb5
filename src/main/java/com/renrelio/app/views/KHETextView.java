/*
 * Editable text field that applies the fonts/Font.ttf typeface, loaded through FontHelper, when
 * constructed, so typed text uses that font.
 */
package com.renrelio.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.renrelio.app.helpers.FontHelper;

public class KHETextView extends AppCompatEditText {

    public KHETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontHelper.getTypeface("fonts/Font.ttf", context));
    }

}
