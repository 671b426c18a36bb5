/*
 * Ties the video page's WebView to the activity's info view, showing its loading state when a page
 * starts and hiding it once the page finishes.
 */
package app.ui.videos.listeners;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrelio.app.ui.videos.activities.VideoActivity;

public class VideoWebViewClient extends WebViewClient {

    public final VideoActivity activity;

    public VideoWebViewClient(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.binding.info.showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.binding.info.hide();
    }
}
