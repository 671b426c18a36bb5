package com.renrelio.app.ui.videos.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ServerTest;
import app.model.comment.NewsItem;
import app.ui.viewholders.VideoViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideosActivityTest extends ServerTest {

    @Test
    public void listsPagesRefreshesAndOpensVideo() {
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
        waitFor(() -> activity.videoAdapter.getItemCount() > 0);
        activity.binding.list.scrollToPosition(10);
        waitFor(() -> activity.videoAdapter.getItemCount() == 15 && activity.reachedEnd);

        int asked = server.hits("wp-data/v1/videos.php");
        activity.refreshListener.onRefresh();
        waitFor(() -> activity.page == 2 && server.hits("wp-data/v1/videos.php") == asked + 1);
        assertEquals(11, activity.videoAdapter.getItemCount());

        activity.binding.list.scrollToPosition(0);
        waitFor(() -> activity.binding.list.findViewHolderForAdapterPosition(0) != null);
        VideoViewHolder holder = (VideoViewHolder) activity.binding.list.findViewHolderForAdapterPosition(0);
        assertEquals("Video 15", holder.titleText.getText().toString());
        assertEquals("855", holder.viewCountText.getText().toString());
        holder.layout.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("215", ((NewsItem) intent.getSerializableExtra("data")).id);
    }
}
