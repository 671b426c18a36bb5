/*
 * Application subclass whose startup does nothing beyond the platform default.
 */
package com.renrelio.app.base;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }


}
