/*
 * Action callback that ignores its position and item and closes the main activity together with
 * the activities beneath it in its task.
 */
package app.ui.main;

import com.renrelio.app.ui.activities.MainActivity;

import app.callback.ActionCallback;

public class FinishAffinityCallback implements ActionCallback {
    public final MainActivity activity;

    public FinishAffinityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object position, Object item) {
        activity.finishAffinity();
    }
}
