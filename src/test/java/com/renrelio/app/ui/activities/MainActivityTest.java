package com.renrelio.app.ui.activities;

import static org.junit.Assert.assertEquals;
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
        waitFor(() -> server.hits("live/playlist.m3u8") > 0);
        assertEquals(View.GONE, activity.binding.info.layoutInfo.getVisibility());
        assertEquals(server.base() + "live/playlist.m3u8", ApiRepository.getInstance(activity).tvUrl);
        assertTrue(activity.binding.player.player.getPlayWhenReady());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
