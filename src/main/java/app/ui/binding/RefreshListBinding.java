/*
 * Inflates the videos layout and keeps references to its InfoView, RecyclerView,
 * SwipeRefreshLayout and bound toolbar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.InfoView;

public final class RefreshListBinding {

    public final LinearLayout root;
    public final InfoView info;
    public final RecyclerView list;
    public final SwipeRefreshLayout refresh;
    public final ToolbarBinding toolbar;

    public  RefreshListBinding(
            LinearLayout root, InfoView info, RecyclerView list,
            SwipeRefreshLayout refresh, ToolbarBinding toolbar) {
        this.root = root;
        this.info = info;
        this.list = list;
        this.refresh = refresh;
        this.toolbar = toolbar;
    }

    public static RefreshListBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller must attach getRoot(). The cast needs a
        // LinearLayout at the layout's root.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_videos, null, false);
        // Views absent from the layout are stored as null, except the toolbar, whose bind call
        // throws naming the first missing child.
        return new RefreshListBinding(root, root.findViewById(R.id.info_view), root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.refresh_layout), ToolbarBinding.bind(root.findViewById(R.id.tool_bar_layout)));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
