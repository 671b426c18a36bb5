/*
 * Inflates the web view layout, whose root must be a FrameLayout, and keeps references to its
 * WebView, InfoView, fullscreen overlay RelativeLayout and bound toolbar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.InfoView;

public final class WebPageBinding {

    public final FrameLayout root;
    public final InfoView infoView;
    public final RelativeLayout movieFullscreen;
    public final ToolbarBinding toolbar;
    public final WebView webView;

    /**
     * The overlay argument is stored as movieFullscreen, and web is stored as webView.
     */
    public WebPageBinding(FrameLayout root, InfoView info, RelativeLayout overlay,
                          ToolbarBinding toolbar, WebView web) {
        this.root = root;
        this.infoView = info;
        this.movieFullscreen = overlay;
        this.toolbar = toolbar;
        this.webView = web;
    }

    public static WebPageBinding inflate(LayoutInflater inflater) {
        // Without a parent the layout is not attached, so the caller has to attach getRoot().
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_web_view, null, false);
        return new WebPageBinding(root, root.findViewById(R.id.info_view), root.findViewById(R.id.movie_fullscreen),
                ToolbarBinding.bind(root.findViewById(R.id.tool_bar_layout)), root.findViewById(R.id.web_view));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
