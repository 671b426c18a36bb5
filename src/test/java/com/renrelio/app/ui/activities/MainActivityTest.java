/*
 * Starts MainActivity against the local server and checks its startup: config and IP load, then
 * the TV stream plays. A newer server version brings up an update dialog, while lost connectivity
 * or server errors show dialogs whose positive button finishes the activity. It also checks that
 * an unreachable address page clears the stored IP.
 */
package com.renrelio.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import app.ServerTest;
import app.comment.fetch.ApiRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends ServerTest {

    @Test
    public void homeLoadsConfigAndPlaysTv() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits both for the stream request and for the IP lookup, because they finish
        // independently.
        waitFor(() -> server.hits("live/playlist.m3u8") > 0 && !ApiRepository.getInstance(activity).ip.isEmpty());
        assertEquals("127.0.0.1", ApiRepository.getInstance(activity).ip);
        // The loading view is hidden once the config has arrived.
        assertEquals(View.GONE, activity.binding.info.layoutInfo.getVisibility());
        assertEquals(server.base() + "radio.wav", ApiRepository.getInstance(activity).radioUrl);
        assertEquals(server.base() + "live/playlist.m3u8", activity.binding.player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(activity.binding.player.player.getPlayWhenReady());
        // On a normal start no update, offline or error dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerServerVersionAsksForUpdate() {
        // The server reports version 2, above the value set before each test, and the app answers
        // with the update prompt.
        server.android = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Update available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void offlineDialogClosesApp() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Requests are counted before launch, so the final check shows that going offline sends no
        // config request.
        int asked = server.hits("wp-data/v1/index.php");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertClosesOn("No Internet", activity);
        assertEquals(asked, server.hits("wp-data/v1/index.php"));
    }

    @Test
    public void serverErrorDialogClosesApp() {
        // With the server failing, the config request errors out and the activity shows the error
        // dialog.
        server.failing = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertClosesOn("Server Errors", activity);
    }

    @Test
    public void unreachableAddressPageClearsIp() {
        // A Boolean array holding null separates "no answer yet" from a false result.
        Boolean[] status = {null};
        ApiRepository repository = ApiRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.ip = "stale";
        // Port 1 on the local host refuses the connection, so the request fails and reports false.
        repository.getUrl("http://127.0.0.1:1/", ok -> status[0] = ok);
        waitFor(() -> status[0] != null);
        assertEquals(false, status[0]);
        // The failure empties the stale IP to "" rather than keeping the old value.
        assertEquals("", repository.ip);
    }

    /**
     * Checks the latest dialog's title, presses its positive button and waits until the activity
     * is finishing.
     */
    private static void assertClosesOn(String title, MainActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }
}
