/*
 * Inflates the reply screen layout and keeps typed references to its views, with the toolbar
 * children bound through ToolbarBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.InfoView;
import com.renrelio.app.views.KHETextView;

public final class ErrorListBinding {

    public final LinearLayout root;
    public final View divider;
    public final ImageView btnSend;
    public final InfoView info;
    public final RecyclerView list;
    public final ToolbarBinding toolbar;
    public final KHETextView txtComment;


    /**
     * The icon argument is stored as btnSend, and title is stored as txtComment.
     */
    public ErrorListBinding(LinearLayout root, View divider, ImageView icon, InfoView info,
                            ProgressBar progress, RecyclerView list, ToolbarBinding toolbar,
                            KHETextView title) {
        this.root = root;
        this.divider = divider;
        this.btnSend = icon;
        this.info = info;
        this.list = list;
        this.toolbar = toolbar;
        this.txtComment = title;
    }

    public static ErrorListBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and without attaching, so the caller must set getRoot() as
        // content. The cast needs the layout's root to be a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_reply, null, false);
        // Each found view is cast to its parameter type, so a view of another type throws
        // ClassCastException. A missing view is stored as null; only the toolbar children throw
        // when absent.
        return new ErrorListBinding(root, root.findViewById(R.id.bg_view), root.findViewById(R.id.btn_send), root.findViewById(R.id.info_view),
                root.findViewById(R.id.progress_bar), root.findViewById(R.id.recycler_view),
                ToolbarBinding.bind(root.findViewById(R.id.tool_bar_layout)), root.findViewById(R.id.txt_comment));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
