/*
 * Checks two header buttons on the home screen: the flag avatar, which switches the app language,
 * stops the radio and recreates the activity, and the separator, which opens the channel page in a
 * viewer.
 */
package com.renrelio.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.ServerTest;
import com.abccambodia.abcx.R;
import com.renrelio.app.helper.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityButtonsTest extends ServerTest {

    @Test
    public void flagTogglesLanguageStopsRadioAndRecreates() {
        // The controller is kept because after recreation get() returns the new activity instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The stored language starts at 0, so the first click switches it to 1 and the second
        // switches it back to 0.
        for (int lang : new int[] {1, 0}) {
            MainActivity activity = controller.get();
            activity.binding.avatar.performClick();
            // The looper is idled so the stop request and the recreation have run before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("action.ACTION_STOP", shadowOf(activity).getNextStartedService().getAction());
            assertEquals(lang, Preferences.get(activity).preferences.getInt("app_lang", 0));
            MainActivity recreated = controller.get();
            // Language 1 shows the English flag with an "en" locale; language 0 shows the Khmer
            // flag with a "km" locale.
            assertEquals(lang == 1 ? R.drawable.ic_en : R.drawable.ic_kh, shadowOf(recreated.binding.avatar.getDrawable()).getCreatedFromResId());
            assertEquals(lang == 1 ? "en" : "km", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        }
    }

    @Test
    public void separatorOpensYoutubeChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.binding.separator.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The separator starts a plain ACTION_VIEW intent for the channel URL.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/channel/YOUR_YOUTUBE_CHANNEL_ID", intent.getDataString());
    }
}
