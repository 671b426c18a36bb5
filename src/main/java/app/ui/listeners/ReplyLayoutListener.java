/*
 * One-shot layout listener. After the next layout pass it scrolls the reply list to its top, then
 * unregisters itself so later layouts do not reset the scroll.
 */
package app.ui.listeners;

import android.view.ViewTreeObserver;

import com.renrelio.app.ui.comment.activities.ReplyActivity;

public class ReplyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ReplyActivity activity;

    public ReplyLayoutListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.binding.list.scrollToPosition(0);
        activity.binding.list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
