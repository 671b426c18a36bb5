/*
 * Holds typed references to a screen with a WebView, a comment list, a comment input, a send
 * button, an InfoView, a container, an overlay and a toolbar. The constructor is the only way to
 * build it, so the caller looks up and passes every view.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.app.views.InfoView;
import com.renrelio.app.views.KHETextView;

public final class WebPostBinding {

    public final FrameLayout root;
    public final View divider;
    public final ImageView btnSend;
    public final InfoView info;
    public final FrameLayout container;
    public final RelativeLayout overlay;
    public final RecyclerView list;
    public final ToolbarBinding toolbar;
    public final KHETextView txtComment;
    public final WebView web;

    /**
     * Positional mapping: icon is stored as btnSend and title as txtComment, while the other
     * arguments keep their names.
     */
    public WebPostBinding(FrameLayout root, View divider, ImageView icon, InfoView info,
                          FrameLayout container, RelativeLayout overlay, ProgressBar progress,
                          RecyclerView list, ToolbarBinding toolbar, KHETextView title, WebView web) {
        this.root = root;
        this.divider = divider;
        this.btnSend = icon;
        this.info = info;
        this.container = container;
        this.overlay = overlay;
        this.list = list;
        this.toolbar = toolbar;
        this.txtComment = title;
        this.web = web;
    }

}
