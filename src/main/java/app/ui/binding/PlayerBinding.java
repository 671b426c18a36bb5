package app.ui.binding;

import android.widget.LinearLayout;

import com.renrelio.app.views.TVPlayer;

public final class PlayerBinding {

    public final LinearLayout root;
    public final TVPlayer player;

    public PlayerBinding(LinearLayout root, TVPlayer player) {
        this.root = root;
        this.player = player;
    }
}
