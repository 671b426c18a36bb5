/*
 * Tests the news list screen: opening it from the home screen, paging through posts as the list
 * scrolls to its end, pull-to-refresh, opening a post, and the screens for server errors and for
 * being offline. The local server appears to serve 25 posts, newest first, in pages of 10; while
 * more may follow, the adapter adds one null item, shown as a loading row.
 */
package com.renrelio.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ServerTest;
import app.model.comment.NewsItem;
import app.ui.viewholders.LoadingViewHolder;
import app.ui.viewholders.NewsViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewsActivityTest extends ServerTest {

    @Test
    public void homeRowOpensNewsThatListsPostsAndOpensOne() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.binding.row2.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());

        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, opened).setup().get();
        // 11 items mean the 10 posts of page 1 plus the loading row.
        waitFor(() -> activity.adapter.getItemCount() == 11);
        assertEquals(View.GONE, activity.binding.info.layoutInfo.getVisibility());
        RecyclerView list = activity.binding.list;
        // Position 0 holds the newest post, Post 25.
        NewsViewHolder first = (NewsViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Post 25", first.titleText.getText().toString());
        // The date is expected to look like "05 March 2024, 14:30": two-digit day, month word,
        // four-digit year and time.
        assertTrue(first.dateText.getText().toString().matches("\\d\\d \\S+ \\d{4}, \\d\\d:\\d\\d"));
        // The first post shows a play icon; the second one does not.
        assertEquals(View.VISIBLE, first.playIcon.getVisibility());
        // After scrolling, the list is laid out again so a view holder exists for position 1.
        list.scrollToPosition(1);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        NewsViewHolder second = (NewsViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, second.playIcon.getVisibility());

        second.layout.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The post passes to WebViewActivity as the serializable "data" extra; position 1 is Post
        // 24.
        assertEquals("Post 24", ((NewsItem) intent.getSerializableExtra("data")).title);
    }

    @Test
    public void scrollingToTheEndPagesUntilAShortPageAndRefreshReloads() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 11);
        scrollToEnd(activity);
        // Page 2 adds Posts 15 to 6 at indices 10 to 19 and ends in a new loading row, giving 21
        // items.
        waitFor(() -> activity.adapter.getItemCount() == 21);
        assertEquals("Post 15", activity.adapter.items.get(10).title);
        assertNull(activity.adapter.items.get(20));
        // Page 3 holds only 5 posts, so it is the last page.
        scrollToEnd(activity);
        // page 3 holds 5 posts: the last page, no loading row
        waitFor(() -> activity.adapter.getItemCount() == 25);
        // 20 posts plus 5 gives 25 items; index 24 is Post 1, with no loading row after it.
        assertEquals("Post 1", activity.adapter.items.get(24).title);
        scrollToEnd(activity);
        // At the end of the list the last row is a post, and no further page is being loaded.
        assertTrue(activity.binding.list.findViewHolderForAdapterPosition(24) instanceof NewsViewHolder);
        assertFalse(activity.isLoading);

        // The list goes back to the top before refreshing, which calls the listener directly.
        activity.binding.list.scrollBy(0, -100000);
        activity.refreshListener.onRefresh();
        // A refresh drops the later pages and reloads page 1 with its loading row.
        waitFor(() -> activity.adapter.getItemCount() == 11);
        assertEquals("Post 25", activity.adapter.items.get(0).title);
        scrollToEnd(activity);
        // After the refresh, scrolling to the end again shows the loading row at index 10 and
        // fetches page 2.
        assertTrue(activity.binding.list.findViewHolderForAdapterPosition(10) instanceof LoadingViewHolder);
        waitFor(() -> activity.adapter.getItemCount() == 21);
    }

    @Test
    public void serverDownShowsNoDataAndOfflineClosesTheScreen() {
        server.failing = true;
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // With the server failing, the first load ends and the screen shows "No data".
        waitFor(() -> !activity.isLoading);
        assertEquals("No data", activity.binding.info.txtInfo.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.info.layoutInfo.getVisibility());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no network, the screen opens the "No Internet" dialog during setup, so no wait is
        // needed before reading it.
        NewsActivity offline = Robolectric.buildActivity(NewsActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(offline::isFinishing);
    }

    /**
     * Scrolls by 100000 pixels, more than the list's height, to reach its last row and trigger the
     * next page.
     */
    private static void scrollToEnd(NewsActivity activity) {
        RecyclerView list = activity.binding.list;
        list.scrollBy(0, 100000);
    }
}
