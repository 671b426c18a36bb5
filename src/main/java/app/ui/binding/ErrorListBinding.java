package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.renrelio.app.views.InfoView;
import com.renrelio.app.views.KHETextView;

public final class ErrorListBinding {

    public final LinearLayout root;
    public final View divider;
    public final ImageView icon;
    public final InfoView info;
    public final RecyclerView list;
    public final ToolbarBinding toolbar;
    public final KHETextView title;


    public ErrorListBinding(LinearLayout root, View divider, ImageView icon, InfoView info,
                            ProgressBar progress, RecyclerView list, ToolbarBinding toolbar,
                            KHETextView title) {
        this.root = root;
        this.divider = divider;
        this.icon = icon;
        this.info = info;
        this.list = list;
        this.toolbar = toolbar;
        this.title = title;
    }

}
