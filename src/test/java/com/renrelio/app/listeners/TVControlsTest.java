/*
 * Drives the TVPlayer's play, mute and live buttons on the home screen's player and checks the
 * SimpleExoPlayer state after each click.
 */
package com.renrelio.app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ServerTest;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.renrelio.app.ui.activities.MainActivity;
import com.renrelio.app.views.TVPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TVControlsTest extends ServerTest {

    @Test
    public void playMuteAndLiveButtons() {
        TVPlayer tv = Robolectric.buildActivity(MainActivity.class).setup().get().binding.player;
        SimpleExoPlayer player = tv.player;
        // The buttons are clicked only after the live stream's timeline is known, which the
        // live-button check needs.
        waitFor(() -> !player.getCurrentTimeline().isEmpty());
        tv.playButtonLayout.performClick();
        assertFalse(player.getPlayWhenReady());
        tv.playButtonLayout.performClick();
        assertTrue(player.getPlayWhenReady());
        tv.muteIcon.performClick();
        // Mute drops the volume to exactly 0 and unmute restores exactly 1.
        assertEquals(0f, player.getVolume(), 0f);
        tv.muteIcon.performClick();
        assertEquals(1f, player.getVolume(), 0f);
        // Playback is paused first so the position stays at 4000 ms for the next assertion.
        player.setPlayWhenReady(false);
        player.seekTo(4000);
        assertEquals(4000, player.getCurrentPosition());
        tv.liveButton.performClick();
        // Live returns the player to the window's default position, here the live edge, and
        // resumes playback.
        assertEquals(player.getCurrentTimeline().getWindow(0, new Timeline.Window()).getDefaultPositionMs(), player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
    }
}
