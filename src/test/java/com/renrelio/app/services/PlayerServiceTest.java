/*
 * Exercises PlayerService, the radio player, against the local server: starting from the home
 * screen's listen row, notification action toggling, pausing on calls, noisy audio and focus loss,
 * stream errors, seeking, and offline previous and next. Tests first load the server configuration
 * through ApiRepository so the radio URL is known, then start the service and wait with a helper
 * that advances Robolectric's clock. The static player is released after each test, so each test
 * begins with none.
 */
package com.renrelio.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import app.ServerTest;
import app.comment.fetch.ApiRepository;
import com.abccambodia.abcx.R;
import com.renrelio.app.ui.activities.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class PlayerServiceTest extends ServerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * PlayerService.player is static, so without this release a running player would carry over
     * into the next test.
     */
    @After
    public void releasePlayer() {
        if (PlayerService.player != null) {
            PlayerService.player.release();
            PlayerService.player = null;
        }
    }

    @Test
    public void listenRowPlaysAndStopsRadio() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the TV player is playing, so the pause caused by the listen row below can be
        // seen.
        waitFor(() -> activity.binding.player.player.getPlayWhenReady());
        // Choosing the radio pauses the TV stream and asks for the service with the play action,
        // which the next line checks.
        activity.binding.row1.performClick();
        assertFalse(activity.binding.player.player.getPlayWhenReady());
        PlayerService service = start(shadowOf(activity).getNextStartedService(), "action.ACTION_PLAY");
        // Waits for the artwork to load and for the row to be enabled again before checking the
        // notification.
        play(() -> service.artwork != null && activity.binding.row1.isEnabled());
        assertTrue(server.hits("radio.wav") > 0);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Demo 107.50 Mhz", notification.extras.getString(Notification.EXTRA_TITLE));
        // While the radio plays, the notification offers Pause and Close, and the home caption
        // switches to the watch text.
        assertEquals("Pause Close", titles(notification));
        assertEquals(activity.getString(R.string.watch), activity.binding.caption.getText().toString());

        activity.binding.row1.performClick();
        // The second click's intent is handed straight to the running service, because Robolectric
        // does not deliver it to the instance built above.
        service.onStartCommand(shadowOf(activity).getNextStartedService(), 0, 2);
        waitFor(() -> activity.binding.caption.getText().toString().equals(activity.getString(R.string.listen)));
        // After the stop request the static player is cleared, the service stops itself and the TV
        // resumes.
        assertNull(PlayerService.player);
        assertEquals("action.ACTION_STOP", shadowOf(service).getNextStoppedService().getAction());
        assertTrue(activity.binding.player.player.getPlayWhenReady());
    }

    @Test
    public void toggleSwapsPlayPauseActionAndKeepsClose() {
        PlayerService service = playing();
        // Each toggle flips playback and rebuilds notification 101, swapping its first action
        // between Play and Pause while Close stays second.
        service.onStartCommand(new Intent("action.ACTION_TOGGLE"), 0, 2);
        assertFalse(PlayerService.isPlaying());
        assertEquals("Play Close", titles(shadowOf(service.notificationManager).getNotification(101)));
        service.onStartCommand(new Intent("action.ACTION_TOGGLE"), 0, 3);
        assertTrue(PlayerService.isPlaying());
        assertEquals("Pause Close", titles(shadowOf(service.notificationManager).getNotification(101)));
    }

    @Test
    public void callNoisyAudioAndFocusLossPause() {
        playing();
        // A ringing phone-state broadcast pauses the radio; playback is resumed by hand before
        // each next trigger so each pause can be seen on its own.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        waitFor(() -> !PlayerService.isPlaying());
        PlayerService.player.setPlayWhenReady(true);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor(() -> !PlayerService.isPlaying());
        PlayerService.player.setPlayWhenReady(true);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The audio focus listener is called directly with a permanent loss, which pauses playback
        // at once without any wait.
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(PlayerService.isPlaying());
    }

    @Test
    public void failingStreamStopsTheRadio() {
        retrieveServer();
        // Pointing the radio URL at a path the server does not serve makes the player fail; the
        // test then expects playback to be stopped.
        ApiRepository.getInstance(app).radioUrl = server.base() + "missing.wav";
        start(new Intent(app, PlayerService.class).setAction("action.ACTION_PLAY"), "action.ACTION_PLAY");
        play(() -> PlayerService.player.getPlayerError() != null);
        assertTrue(server.hits("missing.wav") > 0);
        assertFalse(PlayerService.isPlaying());
    }

    @Test
    public void seekToMovesThePlayer() {
        PlayerService service = playing();
        // The seek target is given in milliseconds as a long extra named "seekto"; 1500L moves the
        // player to 1500 ms.
        service.onStartCommand(new Intent("action.ACTION_SEEKTO").putExtra("seekto", 1500L), 0, 2);
        assertEquals(1500, PlayerService.player.getCurrentPosition());
    }

    @Test
    public void previousAndNextOfflineSayNotConnected() {
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        // With no active network, both skip actions only show the not-connected toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (String action : new String[] {"action.ACTION_PREVIOUS", "action.ACTION_NEXT"}) {
            // The toasts are reset on each pass, so the latest toast belongs to the action just
            // sent.
            ShadowToast.reset();
            service.onStartCommand(new Intent(action), 0, 1);
            assertEquals(app.getString(R.string.err_internet_not_conn), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Loads the config, starts the service with the play action and waits until its notification
     * builder exists, which marks that playback has been set up.
     */
    private PlayerService playing() {
        retrieveServer();
        PlayerService service = start(new Intent(app, PlayerService.class).setAction("action.ACTION_PLAY"), "action.ACTION_PLAY");
        play(() -> service.notificationBuilder != null);
        return service;
    }

    /**
     * Runs ApiRepository.retrieveServer and waits for a true status, so the radio URL is filled
     * before the service starts.
     */
    private void retrieveServer() {
        boolean[] loaded = {false};
        ApiRepository.getInstance(app).retrieveServer(status -> loaded[0] = status);
        waitFor(() -> loaded[0]);
    }

    /**
     * Checks that the intent carries the expected action, then builds, creates and starts the
     * service with start id 1.
     */
    private static PlayerService start(Intent intent, String action) {
        assertEquals(action, intent.getAction());
        return Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1).get();
    }

    // the player's thread keeps Robolectric's clock: move it on while waiting
    private static void play(BooleanSupplier condition) {
        // Each poll moves Robolectric's clock on by 10 ms before checking, so player work
        // scheduled on that clock can advance.
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    /**
     * Joins the notification's action titles with single spaces, e.g. "Pause Close".
     */
    private static String titles(Notification notification) {
        return Arrays.stream(notification.actions).map(action -> action.title.toString()).collect(Collectors.joining(" "));
    }
}
