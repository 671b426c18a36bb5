/*
 * Static helpers for screens: a connectivity check, the display width in pixels, a modal OK dialog
 * and a readable date format.
 */
package com.renrelio.app.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.callback.ActionCallback;

public class DialogHelper {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which reports as offline.
        return info != null && info.isConnected();
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // a message the user confirms with OK, which runs the callback
    public static void showDialog(Context context, String title, String message, final ActionCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        // The callback gets the positive-button id and the dialog; with a null
                        // callback OK just closes it.
                        callback.onComplete(which, dialog);
                    }
                })
                .show();
    }

    // server dates are yyyy-MM-dd HH:mm:ss
    public static String formatDate(String date, Context context) {
        try {
            // Parsing uses Locale.US so the input reads the same under any language, while the
            // month name comes out in the current default locale.
            return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (Exception e) {
            // Unparseable or null input lands here and is returned unchanged, so null stays null.
            return date;
        }
    }
}
