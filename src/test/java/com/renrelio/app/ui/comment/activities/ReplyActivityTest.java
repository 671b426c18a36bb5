package com.renrelio.app.ui.comment.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.ServerTest;
import app.Viewer;
import app.comment.fetch.ApiRepository;
import app.model.comment.Comment;
import app.ui.listeners.ReplyPollTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ReplyActivityTest extends ServerTest {

    private ActivityController<ReplyActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    // The post's comment that has replies, as its comment list gives it
    private ReplyActivity openThread(String postId) {
        Viewer.giveDeviceId();
        ApiRepository repository = ApiRepository.getInstance(RuntimeEnvironment.getApplication());
        Comment[] found = {null};
        repository.loadPostDetail(postId, 1, 0, status -> found[0] = repository.comments.stream().filter(c -> c.replyCount > 0).findFirst().get());
        waitFor(() -> found[0] != null);
        controller = Robolectric.buildActivity(ReplyActivity.class, new Intent().putExtra("comment", found[0])).setup();
        ReplyActivity activity = controller.get();
        waitFor(() -> activity.adapter.getItemCount() > 0);
        return activity;
    }

    @Test
    public void showsCommentAndRepliesPagesSendsAndPolls() throws Exception {
        ReplyActivity activity = openThread("201");
        assertEquals(activity.comment.commentText, activity.adapter.items.get(0).commentText);
        assertEquals(12, activity.adapter.getItemCount());
        activity.binding.list.scrollToPosition(11);
        waitFor(() -> activity.endReached && !activity.loading);
        assertEquals(13, activity.adapter.getItemCount());
        assertEquals("Reply 1", activity.adapter.items.get(12).commentText);

        activity.binding.txtComment.setText("My reply");
        activity.binding.btnSend.performClick();
        waitFor(() -> "My reply".equals(activity.adapter.items.get(1).commentText));
        assertEquals(activity.comment.commentText, activity.adapter.items.get(0).commentText);

        Viewer.replyElsewhere(activity.comment.commentId, "Another reply");
        new ReplyPollTask(activity).run();
        waitFor(() -> "Another reply".equals(activity.adapter.items.get(1).commentText));
        assertEquals("My reply", activity.adapter.items.get(2).commentText);
    }

    @Test
    public void newReplyComesOnceUnderCommentAndNextPageStartsAfterIt() throws Exception {
        ReplyActivity activity = openThread("900");
        Viewer.replyElsewhere(activity.comment.commentId, "New");
        new ReplyPollTask(activity).run();
        new ReplyPollTask(activity).run();
        // both answers hold it: the second one finds it already under the comment
        waitFor(() -> "New".equals(activity.adapter.items.get(1).commentText) && ApiRepository.getInstance(activity).replies.isEmpty());
        assertEquals(13, activity.adapter.getItemCount());

        activity.binding.list.scrollToPosition(12);
        waitFor(() -> activity.endReached && !activity.loading);
        assertEquals(14, activity.adapter.getItemCount());
        assertEquals(14, activity.adapter.items.stream().map(c -> c.commentId).distinct().count());
    }
}
