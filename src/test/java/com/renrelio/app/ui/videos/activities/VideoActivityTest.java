package com.renrelio.app.ui.videos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ServerTest;
import app.Viewer;
import app.comment.fetch.ApiRepository;
import app.model.comment.Comment;
import app.model.comment.NewsItem;
import app.ui.videos.listeners.VideoTrackingTask;
import app.ui.viewholders.CommentViewHolder;

import com.renrelio.app.ui.comment.activities.ReplyActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoActivityTest extends ServerTest {

    private ActivityController<VideoActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private VideoActivity open(NewsItem video) {
        Viewer.giveDeviceId();
        controller = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("data", video)).setup();
        VideoActivity activity = controller.get();
        waitFor(() -> !activity.loading && activity.commentAdapter.getItemCount() > 0);
        return activity;
    }

    private static NewsItem video(String id) {
        NewsItem video = new NewsItem();
        video.id = id;
        video.content = "";
        return video;
    }

    @Test
    public void showsEmbedCommentsSendsPollsAndOpensReplies() throws Exception {
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        waitFor(() -> videos.videoAdapter.getItemCount() > 0);
        VideoActivity activity = open(videos.videoAdapter.videos.get(1));
        String page = shadowOf(activity.binding.web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("embed/214-2\""));
        assertFalse(page.contains("embed/214\""));
        assertEquals("Comment 2 on 214", activity.commentAdapter.items.get(0).commentText);

        activity.binding.txtComment.setText("Nice video");
        activity.binding.btnSend.performClick();
        waitFor(() -> "Nice video".equals(activity.commentAdapter.items.get(0).commentText));
        assertEquals(3, activity.commentAdapter.getItemCount());

        Viewer.commentElsewhere("214", "Hello from elsewhere");
        new VideoTrackingTask(activity).run();
        waitFor(() -> activity.commentAdapter.getItemCount() == 4);
        assertEquals("Hello from elsewhere", activity.commentAdapter.items.get(0).commentText);

        waitFor(() -> activity.binding.list.findViewHolderForAdapterPosition(1) != null);
        CommentViewHolder holder = (CommentViewHolder) activity.binding.list.findViewHolderForAdapterPosition(1);
        assertEquals("Reply comment", holder.repliesText.getText().toString());
        holder.repliesText.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Nice video", ((Comment) intent.getSerializableExtra("comment")).commentText);
    }

    @Test
    public void newCommentComesOnceAndNextPageStartsAfterIt() throws Exception {
        VideoActivity activity = open(video("201"));
        assertEquals(11, activity.commentAdapter.getItemCount());
        Viewer.commentElsewhere("201", "New");
        new VideoTrackingTask(activity).run();
        new VideoTrackingTask(activity).run();
        // both answers hold it: the second one finds it already on top
        waitFor(() -> "New".equals(activity.commentAdapter.items.get(0).commentText) && ApiRepository.getInstance(activity).replies.isEmpty());
        assertEquals(12, activity.commentAdapter.getItemCount());

        activity.binding.list.scrollToPosition(11);
        waitFor(() -> activity.reachedEnd && !activity.loading);
        assertEquals(13, activity.commentAdapter.getItemCount());
        assertEquals(13, activity.commentAdapter.items.stream().map(c -> c.commentId).distinct().count());
    }

    @Test
    public void commentsAppendedToAnEmptyListAreShown() {
        VideoActivity activity = open(video("213"));
        activity.commentAdapter.items = new ArrayList<>();
        activity.commentAdapter.appendComments(Collections.singletonList(new Comment()));
        assertEquals(1, activity.commentAdapter.getItemCount());
    }

    @Test
    public void blankCommentKeepsSendDisabledAndSendsNothing() {
        VideoActivity activity = open(video("213"));
        activity.binding.txtComment.setText("a");
        assertTrue(activity.binding.btnSend.isEnabled());
        activity.binding.txtComment.setText("   ");
        assertFalse(activity.binding.btnSend.isEnabled());
        activity.binding.btnSend.performClick();
        assertFalse(activity.loading);
    }
}
