/*
 * Timer task that, while VideoActivity is not loading, asks ApiRepository for the video's comments
 * since the first comment's date and time, passing results to deleteDuplicatesCallback.
 */
package app.ui.videos.listeners;

import app.comment.fetch.ApiRepository;

import com.renrelio.app.ui.videos.activities.VideoActivity;

import java.util.TimerTask;

public class VideoTrackingTask extends TimerTask {

    public final VideoActivity activity;

    public VideoTrackingTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.loading) {
            try {

                // dateText is split on spaces into a date part and a time part; an empty list, a
                // null first entry or text with no space throws, and that run is skipped silently.
                String postDate = activity.commentAdapter.items.get(0).dateText;
                String[] items = postDate.split(" ");
                String startDate = items[0];
                String startTime = items[1];

                ApiRepository apiRepository = ApiRepository.getInstance(activity.context);
                apiRepository.fetchCommentsSince(
                        activity.videoId,
                        startDate,
                        startTime,
                        activity.deleteDuplicatesCallback
                );

            } catch (Exception ignored) {}
        }
    }
}
