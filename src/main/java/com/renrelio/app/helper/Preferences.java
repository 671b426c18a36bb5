/*
 * Thin holder for the private "app_settings" preferences file and an editor on it; get builds a
 * new holder on each call.
 */
package com.renrelio.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // Changes made through this editor take effect only after apply or commit is called on it.
        editor = preferences.edit();
    }

    public static Preferences get(Context context) {
        return new Preferences(context);
    }
}
