/*
 * One-shot layout listener. After the next layout pass it scrolls the comment list to its top,
 * then unregisters itself so later layouts do not keep jumping back.
 */
package app.ui.listeners;

import android.view.ViewTreeObserver;

import com.renrelio.app.ui.comment.activities.CommentActivity;

public class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CommentActivity activity;

    public CommentLayoutListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.binding.recyclerView.scrollToPosition(0);
        activity.binding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
