/*
 * Inflates the main layout, whose root must be a FrameLayout, and keeps typed references to the
 * root and thirteen child views. These are a header text, avatar and thumbnail images, four row
 * containers, a separator, an InfoView, left and right panes, a TVPlayer and a caption.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.InfoView;
import com.renrelio.app.views.KHTextView;
import com.renrelio.app.views.TVPlayer;

public final class ThreadLayoutBinding {

    public final FrameLayout root;
    public final KHTextView textHeader;
    public final ImageView avatar;
    public final LinearLayoutCompat row1;
    public final LinearLayoutCompat row2;
    public final LinearLayoutCompat row3;
    public final LinearLayoutCompat row4;
    public final View separator;
    public final ImageView thumb;
    public final InfoView info;
    public final LinearLayout left;
    public final LinearLayout right;
    public final TVPlayer player;
    public final KHTextView caption;

    /**
     * Each argument is stored unchanged in the field of the same name, so the argument order in
     * inflate must match this list.
     */
    public  ThreadLayoutBinding(
            FrameLayout root,
            KHTextView textHeader,
            ImageView avatar,
            LinearLayoutCompat row1,
            LinearLayoutCompat row2,
            LinearLayoutCompat row3,
            LinearLayoutCompat row4,
            View separator,
            ImageView thumb,
            InfoView info,
            LinearLayout left,
            LinearLayout right,
            TVPlayer player,
            KHTextView caption
    ) {
        this.root = root;
        this.textHeader = textHeader;
        this.avatar = avatar;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.separator = separator;
        this.thumb = thumb;
        this.info = info;
        this.left = left;
        this.right = right;
        this.player = player;
        this.caption = caption;
    }

    public static ThreadLayoutBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so no parent layout parameters are
        // applied and the caller must attach getRoot() itself.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_main, null, false);
        // Lookups follow constructor order. A view whose class differs from its parameter type
        // throws ClassCastException, and a missing one is kept as null, since none is checked.
        return new ThreadLayoutBinding(root, root.findViewById(R.id.txt_header), root.findViewById(R.id.img_avatar),
                root.findViewById(R.id.row1), root.findViewById(R.id.row2), root.findViewById(R.id.row3), root.findViewById(R.id.row4),
                root.findViewById(R.id.separator), root.findViewById(R.id.img_thumb), root.findViewById(R.id.info_view),
                root.findViewById(R.id.layout_left), root.findViewById(R.id.layout_right), root.findViewById(R.id.tv_player), root.findViewById(R.id.txt_caption));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
