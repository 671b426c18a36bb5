package com.renrelio.app.views;

import android.content.Context;
import android.util.AttributeSet;

import d.b.g.f0;

import com.renrelio.app.helpers.FontHelper;

public class KHMoulTextView extends f0 {

    public KHMoulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontHelper.getTypeface("fonts/KhmerOSMoul.ttf", context));
    }

}
