/*
 * Groups an InfoView, a RecyclerView, a SwipeRefreshLayout and a toolbar binding under a
 * LinearLayout root. Building one goes only through the constructor, so each view must be found
 * and passed by the caller.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrelio.app.views.InfoView;

public final class RefreshListCopyBinding {

    public final LinearLayout root;
    public final InfoView info;
    public final RecyclerView list;
    public final SwipeRefreshLayout refresh;
    public final ToolbarBinding toolbar;

    public  RefreshListCopyBinding(
            LinearLayout root, InfoView info, RecyclerView list,
            SwipeRefreshLayout refresh, ToolbarBinding toolbar) {
        this.root = root;
        this.info = info;
        this.list = list;
        this.refresh = refresh;
        this.toolbar = toolbar;
    }
}
