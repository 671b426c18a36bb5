/*
 * TimerTask that, while the activity is not loading, asks the repository for the post's comments
 * using the date and time of the first listed comment. It runs on the timer's thread.
 */
package app.ui.listeners;

import com.renrelio.app.ui.comment.activities.CommentActivity;

import app.comment.fetch.ApiRepository;

import java.util.TimerTask;

public class CommentPollTask extends TimerTask {
    public final CommentActivity activity;

    public CommentPollTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.loading) {
            try {
                // dateText must be a date, a space, then a time. For "D T", dates[0] is D and
                // dates[1] is T. An empty list or text without a space throws, and that run is
                // skipped.
                String[] dates = activity.commentAdapter.items.get(0).dateText.split(" ");
                String date = dates[0];
                String time = dates[1];
                ApiRepository.getInstance(activity.context).fetchCommentsSince(activity.postId, date, time, activity.deleteCallback);
            } catch (Exception e) {
                // ignored: the list may be empty or the date malformed
            }
        }
    }
}
