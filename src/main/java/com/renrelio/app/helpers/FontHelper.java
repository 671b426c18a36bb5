/*
 * Process-wide cache of typefaces loaded from assets, keyed by asset path.
 */
package com.renrelio.app.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontHelper {

    public static final HashMap<String, Typeface> fonts = new HashMap<>();

    // fonts live in assets/fonts/; each is loaded once
    public static Typeface getTypeface(String path, Context context) {
        Typeface typeface = fonts.get(path);
        // On a miss the font is loaded from assets and stored, so later calls with the same path
        // return the same Typeface object.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            fonts.put(path, typeface);
        }
        return typeface;
    }
}
