package com.renrelio.app.views;

import android.content.Context;
import android.util.AttributeSet;

import d.b.g.m;

import com.renrelio.app.helpers.FontHelper;

public class KHETextView extends m {

    public KHETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontHelper.getTypeface("fonts/Font.ttf", context));
    }

}
