/*
 * TimerTask that, while the reply screen is not loading, requests the latest replies for the
 * comment at the top of the list. It hands the response to an ApiCallback built from the
 * repository and the activity's delete callback.
 */
package app.ui.listeners;

import com.renrelio.app.ui.comment.activities.ReplyActivity;

import app.api.ApiClient;
import app.callback.BooleanCallback;
import app.comment.fetch.ApiCallback;
import app.comment.fetch.ApiRepository;
import app.model.comment.Comment;

import java.util.TimerTask;

public class ReplyPollTask extends TimerTask {
    public final ReplyActivity activity;

    public ReplyPollTask(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.loading) {
            try {
                // Index 0 is the parent comment that supplies both ids, and index 1 supplies the
                // date text split into date and time. Fewer than two items, or text without a
                // space, throws and skips this run.
                Comment comment = activity.adapter.items.get(0);
                String[] dates = activity.adapter.items.get(1).dateText.split(" ");
                String date = dates[0];
                String time = dates[1];

                ApiRepository apiRepository = ApiRepository.getInstance(activity.context);
                String postId = comment.postId;
                String commentId = comment.commentId;
                BooleanCallback deleteCallback = activity.deleteCallback;
                // The call is queued asynchronously, and its callback runs on the main thread
                // through the client's executor.
                ApiClient.createApi().getLatestReplies("ACCESS_KEY_PLACEHOLDER", "android", postId, commentId, date, time).enqueue(new ApiCallback(apiRepository, deleteCallback));
            } catch (Exception e) {
                // ignored: the list may be too short or the date malformed
            }
        }
    }
}
