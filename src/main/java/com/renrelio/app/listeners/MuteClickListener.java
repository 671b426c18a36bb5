/*
 * Click handler that toggles the wrapped player between silent and full volume.
 */
package com.renrelio.app.listeners;

import android.view.View;

import com.renrelio.app.views.TVPlayer;

public class MuteClickListener implements View.OnClickListener {
    public final TVPlayer player;

    public MuteClickListener(TVPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Only exactly 0 counts as muted; any other level, such as 0.5, goes to 0, and 0 goes back
        // to 1.
        player.player.setVolume(player.player.getVolume() == 0f ? 1f : 0f);
    }
}
