/*
 * Scrolls VideoActivity's list to the top on the next global layout, then unregisters itself so
 * later layouts keep the user's scroll position.
 */
package app.ui.videos.listeners;

import android.view.ViewTreeObserver;

import com.renrelio.app.ui.videos.activities.VideoActivity;

public class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VideoActivity activity;

    public VideoLayoutListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.binding.list.scrollToPosition(0);
        activity.binding.list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
