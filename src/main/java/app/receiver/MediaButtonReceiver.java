/*
 * Handles media-button broadcasts. On each key-down it asks the player service to run its toggle
 * action, then aborts the broadcast.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.renrelio.app.services.PlayerService;

public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Show that the broadcast arrived
        Toast.makeText(context, "Received!", Toast.LENGTH_SHORT).show();

        // Other actions stop here, but the toast above has already been shown for them.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) return;

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) return;

        // Only the key-down half of a press counts, so one press toggles once rather than on both
        // down and up. The abort below still runs for up events.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PlayerService.instance == null) {
                PlayerService.instance = new PlayerService();
            }
            if (PlayerService.instance != null) {
                Intent intentService = new Intent(context, PlayerService.class);
                intentService.setAction("action.ACTION_TOGGLE");
                context.startService(intentService);
            }
        }

        abortBroadcast(); //To prevent other media apps from responding to the event.
    }
}
