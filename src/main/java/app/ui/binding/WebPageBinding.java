package app.ui.binding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renrelio.app.views.InfoView;

public final class WebPageBinding {

    public final FrameLayout root;
    public final InfoView info;
    public final RelativeLayout overlay;
    public final ToolbarBinding toolbar;
    public final WebView web;

    public WebPageBinding(FrameLayout root, InfoView info, RelativeLayout overlay,
                          ToolbarBinding toolbar, WebView web) {
        this.root = root;
        this.info = info;
        this.overlay = overlay;
        this.toolbar = toolbar;
        this.web = web;
    }
}
