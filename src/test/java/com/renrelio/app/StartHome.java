package com.renrelio.app;

import android.view.View;

import app.ServerTest;

import com.renrelio.app.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

// The README's start command: the real MainActivity in Robolectric against the stand-in, printing the home screen
public class StartHome extends ServerTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the TV player has asked for the playlist, so the printed state comes after
        // the home config loaded.
        waitFor(() -> server.hits("live/playlist.m3u8") > 0);
        System.out.println("Home screen: caption \"" + activity.binding.caption.getText() + "\", loading view "
                + (activity.binding.info.layoutInfo.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", TV player given " + activity.binding.player.player.getCurrentMediaItem().playbackProperties.uri);
    }
}
