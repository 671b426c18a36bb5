/*
 * Opens full screen from the home screen's TV player, checks that PlayerActivity plays the same
 * live stream, and checks that its fullscreen button closes it again.
 */
package com.renrelio.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayerActivityTest extends ServerTest {

    @Test
    public void fullScreenPlaysTvAndGoesBack() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home.binding.player.player.getPlayWhenReady());
        home.binding.player.getFullscreenButton().performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The playlist hit count is read before launch, so a new request proves the full-screen
        // player loaded the stream itself.
        int asked = server.hits("live/playlist.m3u8");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        waitFor(() -> server.hits("live/playlist.m3u8") > asked);
        assertEquals(server.base() + "live/playlist.m3u8", activity.binding.player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(activity.binding.player.player.getPlayWhenReady());
        // In PlayerActivity the same button finishes the activity instead of opening another one.
        activity.binding.player.getFullscreenButton().performClick();
        assertTrue(activity.isFinishing());
    }
}
