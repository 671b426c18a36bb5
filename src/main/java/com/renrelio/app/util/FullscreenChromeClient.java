/*
 * WebChromeClient that hosts a page's full-screen custom view inside a supplied layout. Showing
 * stores the view and its callback. Hiding removes that stored view, sets the layout to GONE and
 * tells the WebView through the saved callback.
 */
package com.renrelio.app.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

// shows a page's full-screen video in the given layout, and hides it again
public class FullscreenChromeClient extends WebChromeClient {

    public final RelativeLayout layout;
    public View customView;
    public CustomViewCallback callback;

    public FullscreenChromeClient(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        // The callback is kept so that onHideCustomView can report that the custom view has gone.
        this.callback = callback;
        layout.addView(view);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        layout.removeView(customView);
        layout.setVisibility(View.GONE);
        // The view reference is cleared after removal, so the next show starts from a new view.
        customView = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }
}
