/*
 * Base screen that can switch its own resources to a given language at runtime.
 */
package com.renrelio.app.base;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    public Activity context;

    // applies the app language (km / en) to this screen's resources
    public void setLocale(String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the process-wide default, so later Locale.getDefault callers
        // such as DialogHelper.formatDate also follow the chosen language.
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
