/*
 * Reacts to the server status check in the main activity. Both outcomes hide the info view and
 * offer the update dialog. A true status then starts the TV stream, and a false one shows an error
 * dialog whose callback closes the activity's task.
 */
package app.ui.main;

import com.abccambodia.abcx.R;
import com.renrelio.app.services.PlayerService;
import com.renrelio.app.ui.activities.MainActivity;

import app.callback.ActionCallback;
import app.callback.BooleanCallback;
import app.comment.fetch.ApiRepository;
import com.renrelio.app.helper.DialogHelper;

public class ServerStatusCallback implements BooleanCallback {
    public final MainActivity activity;

    public ServerStatusCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(boolean status) {
        activity.binding.info.hide();
        activity.showAppUpdatableDialog();

        if (status) {
            // start the stream unless the player service is already playing
            if (!PlayerService.isPlaying()) {
                // The stream URL comes from the shared repository instance, and play receives true
                // as its second argument.
                activity.binding.player.play(ApiRepository.getInstance(activity.context).tvUrl, true);
            }
        } else {
            // The dialog callback ignores its arguments and calls finishAffinity, just as
            // FinishAffinityCallback does.
            DialogHelper.showDialog(activity.context, "Server Errors", activity.getString(R.string.app_name) + " cannot fetch any data from server.\n Please try again later.", new ActionCallback() {
                @Override
                public void onComplete(Object position, Object item) {
                    activity.finishAffinity();
                }
            });
        }
    }
}
