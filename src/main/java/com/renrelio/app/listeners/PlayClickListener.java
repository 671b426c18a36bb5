/*
 * Click handler that toggles the wrapped player between playing and paused.
 */
package com.renrelio.app.listeners;

import android.view.View;

import com.renrelio.app.views.TVPlayer;

public class PlayClickListener implements View.OnClickListener {
    public final TVPlayer player;

    public PlayClickListener(TVPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The handler reads the current flag and writes its inverse, so each tap flips it.
        player.player.setPlayWhenReady(!player.player.getPlayWhenReady());
    }
}
