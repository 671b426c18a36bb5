/*
 * Inflates the player layout, whose root must be a LinearLayout, and keeps a reference to its
 * TVPlayer. Inflation uses no parent, so the caller has to attach getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.TVPlayer;

public final class PlayerBinding {

    public final LinearLayout root;
    public final TVPlayer player;

    public PlayerBinding(LinearLayout root, TVPlayer player) {
        this.root = root;
        this.player = player;
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_player, null, false);
        return new PlayerBinding(root, root.findViewById(R.id.tv_player));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
