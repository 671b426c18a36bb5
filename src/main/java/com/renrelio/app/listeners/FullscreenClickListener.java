package com.renrelio.app.listeners;

import android.view.View;

import com.renrelio.app.views.TVPlayer;

public class FullscreenClickListener implements View.OnClickListener {
    public final TVPlayer player;

    public FullscreenClickListener(TVPlayer player) {
        this.player = player;
    }

    // Full screen belongs to the activity: it sets its own listener on getFullscreenButton().
    @Override
    public void onClick(View v) {
    }
}
