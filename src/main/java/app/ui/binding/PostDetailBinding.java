package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.app.views.InfoView;
import com.renrelio.app.views.KHETextView;
import com.renrelio.app.views.TVPlayer;

public final class PostDetailBinding {

    public final LinearLayout root;
    public final View divider;
    public final ImageView icon;
    public final InfoView info;
    public final FrameLayout container;
    public final RecyclerView list;
    public final ToolbarBinding toolbarBinding;
    public final TVPlayer player;
    public final KHETextView title;


    public PostDetailBinding(LinearLayout root, View divider, ImageView icon, InfoView info,
                             FrameLayout container, ProgressBar progress, RecyclerView list,
                             ToolbarBinding toolbarBinding, TVPlayer player, KHETextView title) {
        this.root = root;
        this.divider = divider;
        this.icon = icon;
        this.info = info;
        this.container = container;
        this.list = list;
        this.toolbarBinding = toolbarBinding;
        this.player = player;
        this.title = title;
    }

}
