/*
 * Sends media play/pause key broadcasts to the app and checks that the media button receiver
 * starts PlayerService with the toggle action only for a key press.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {

    @Test
    public void mediaKeyTogglesRadio() {
        Application app = RuntimeEnvironment.getApplication();
        // A key release alone must not start anything, so the service queue is still empty
        // afterwards.
        press(app, KeyEvent.ACTION_UP);
        assertNull(shadowOf(app).getNextStartedService());
        press(app, KeyEvent.ACTION_DOWN);
        // The press starts one service, which is expected to be PlayerService with the toggle
        // action.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("action.ACTION_TOGGLE", started.getAction());
        assertEquals("com.renrelio.app.services.PlayerService", started.getComponent().getClassName());
    }

    /**
     * Wraps the key event in an ordered ACTION_MEDIA_BUTTON broadcast, then idles the main looper
     * so the receiver runs before any assertion.
     */
    private static void press(Application app, int action) {
        KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
