/*
 * Inflates the comment screen layout and keeps typed references to its player container, TVPlayer,
 * comment list, comment input and send button. The app bar is handled through a ToolbarBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.InfoView;
import com.renrelio.app.views.KHETextView;
import com.renrelio.app.views.TVPlayer;

public final class PostDetailBinding {

    public final LinearLayout root;
    public final View bgView;
    public final ImageView btnSend;
    public final InfoView infoView;
    public final FrameLayout layoutPlayer;
    public final RecyclerView recyclerView;
    public final ToolbarBinding toolBarLayout;
    public final TVPlayer tvPlayer;
    public final KHETextView txtComment;


    /**
     * Arguments map by position, not by name: divider becomes bgView, icon becomes btnSend,
     * container becomes layoutPlayer, list becomes recyclerView and title becomes txtComment.
     */
    public PostDetailBinding(LinearLayout root, View divider, ImageView icon, InfoView info,
                             FrameLayout container, ProgressBar progress, RecyclerView list,
                             ToolbarBinding toolbarBinding, TVPlayer player, KHETextView title) {
        this.root = root;
        this.bgView = divider;
        this.btnSend = icon;
        this.infoView = info;
        this.layoutPlayer = container;
        this.recyclerView = list;
        this.toolBarLayout = toolbarBinding;
        this.tvPlayer = player;
        this.txtComment = title;
    }

    public static PostDetailBinding inflate(LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller must attach getRoot(). The
        // cast fails unless the layout's root is a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_comment, null, false);
        // A missing view here is passed on as null, but ToolbarBinding.bind throws if any toolbar
        // child is absent.
        return new PostDetailBinding(root, root.findViewById(R.id.bg_view), root.findViewById(R.id.btn_send), root.findViewById(R.id.info_view),
                root.findViewById(R.id.layout_player), root.findViewById(R.id.progress_bar), root.findViewById(R.id.recycler_view),
                ToolbarBinding.bind(root.findViewById(R.id.tool_bar_layout)), root.findViewById(R.id.tv_player), root.findViewById(R.id.txt_comment));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
