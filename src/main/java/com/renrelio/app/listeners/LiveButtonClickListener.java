/*
 * Click handler that jumps the wrapped player to its default position and starts playback.
 */
package com.renrelio.app.listeners;

import android.view.View;

import com.renrelio.app.views.TVPlayer;

public class LiveButtonClickListener implements View.OnClickListener {
    public final TVPlayer player;

    public LiveButtonClickListener(TVPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.player.seekToDefaultPosition();
        // This is set after the seek, so playback also resumes if the player was paused.
        player.player.setPlayWhenReady(true);
    }
}
