/*
 * Tests the live comment screen opened from the home header: sending a comment, picking up
 * comments posted elsewhere by running the poll task, and opening a comment's replies. It also
 * tests that a blank comment or reply keeps the send button disabled and sends nothing. Every
 * activity is opened through one helper, which first sets a device ID and records the controller
 * so each activity is shut down after the test.
 */
package com.renrelio.app.ui.comment.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.ServerTest;
import app.Viewer;
import app.comment.fetch.ApiRepository;
import app.model.comment.Comment;
import app.ui.listeners.CommentPollTask;
import app.ui.viewholders.CommentViewHolder;

import com.renrelio.app.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CommentActivityTest extends ServerTest {

    /**
     * Controllers of all activities opened in a test, used to shut them down afterwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Each one is paused, stopped and destroyed, so no activity outlives its test.
        opened.forEach(controller -> controller.pause().stop().destroy());
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // The device ID is set before every launch, because the comment forms send it.
        Viewer.giveDeviceId();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private CommentActivity openLive() {
        MainActivity home = open(MainActivity.class, null);
        // The header is clicked only after the TV URL has loaded, since the comment screen plays
        // that stream.
        waitFor(() -> !ApiRepository.getInstance(home).tvUrl.isEmpty());
        home.binding.textHeader.performClick();
        CommentActivity activity = open(CommentActivity.class, shadowOf(home).getNextStartedActivity());
        // Returns once the first comments have arrived.
        waitFor(() -> activity.commentAdapter.getItemCount() > 0);
        return activity;
    }

    @Test
    public void headerOpensLiveCommentsThatSendPollAndOpenReplies() throws Exception {
        CommentActivity activity = openLive();
        assertEquals(server.base() + "live/playlist.m3u8", activity.binding.tvPlayer.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // The embedded player hides its controls on this screen.
        assertFalse(activity.binding.tvPlayer.playerView.getUseController());
        // The live post ID, "900", comes from the server.
        assertEquals("900", activity.postId);

        activity.binding.txtComment.setText("Live hello");
        activity.binding.btnSend.performClick();
        // A sent comment appears at index 0, the newest first.
        waitFor(() -> "Live hello".equals(activity.commentAdapter.items.get(0).commentText));
        assertEquals("900", activity.commentAdapter.items.get(0).postId);

        Viewer.commentElsewhere("900", "Live from elsewhere");
        // The poll task runs once by hand instead of waiting for its timer.
        new CommentPollTask(activity).run();
        waitFor(() -> "Live from elsewhere".equals(activity.commentAdapter.items.get(0).commentText));
        // The polled comment goes on top, pushing the earlier one down to index 1.
        assertEquals("Live hello", activity.commentAdapter.items.get(1).commentText);

        CommentViewHolder holder = (CommentViewHolder) activity.binding.recyclerView.findViewHolderForAdapterPosition(1);
        // Tapping a comment's replies count opens ReplyActivity with that Comment as its "comment"
        // extra.
        holder.repliesText.performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("Live hello", ((Comment) reply.getSerializableExtra("comment")).commentText);
    }

    @Test
    public void blankCommentOrReplyKeepsSendDisabledAndSendsNothing() {
        CommentActivity live = openLive();
        assertBlankNotSent(live.binding.txtComment, live.binding.btnSend, () -> live.loading);
        // The reply screen is opened for the first live comment and loads its replies before the
        // blank check.
        Intent intent = new Intent().putExtra("comment", live.commentAdapter.items.get(0));
        ReplyActivity thread = open(ReplyActivity.class, intent);
        waitFor(() -> !thread.loading);
        assertBlankNotSent(thread.binding.txtComment, thread.binding.btnSend, () -> thread.loading);
    }

    /**
     * Checks that text enables the send button, spaces alone disable it again, and a click while
     * disabled starts no send.
     */
    private static void assertBlankNotSent(EditText input, View send, java.util.function.BooleanSupplier sending) {
        input.setText("a");
        assertTrue(send.isEnabled());
        input.setText("   ");
        assertFalse(send.isEnabled());
        send.performClick();
        assertFalse(sending.getAsBoolean());
    }
}
