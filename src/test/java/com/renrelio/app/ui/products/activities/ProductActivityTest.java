package com.renrelio.app.ui.products.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.ServerTest;
import app.model.comment.NewsItem;
import app.ui.viewholders.ProductViewHolder;

import com.renrelio.app.ui.activities.MainActivity;
import com.renrelio.app.ui.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductActivityTest extends ServerTest {

    @Test
    public void homeRowOpensProductsGridAndATapOpensTheProductPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.binding.row3.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());

        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, opened).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 11);
        assertEquals(2, activity.layoutManager.getSpanCount());
        assertEquals(1, activity.spanSizeLookup.getSpanSize(0));
        assertEquals(2, activity.spanSizeLookup.getSpanSize(10));
        ProductViewHolder second = (ProductViewHolder) activity.binding.list.findViewHolderForAdapterPosition(1);
        assertEquals("Product 12", second.nameText.getText().toString());
        assertEquals("22.50", second.priceText.getText().toString());

        second.layout.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Product 12", ((NewsItem) intent.getSerializableExtra("data")).title);
        assertTrue(intent.getBooleanExtra("is_product", false));
    }

    @Test
    public void scrollingToTheEndLoadsTheShortLastPageAndRefreshReloads() {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 11);
        RecyclerView list = activity.binding.list;
        list.scrollBy(0, 100000);
        // page 2 holds 3 products: it replaces the loading row and ends the paging
        waitFor(() -> activity.adapter.getItemCount() == 13);
        assertEquals("Product 3", activity.adapter.items.get(10).title);
        list.scrollBy(0, 100000);
        assertTrue(list.findViewHolderForAdapterPosition(12) instanceof ProductViewHolder);
        assertFalse(activity.loading);

        list.scrollBy(0, -100000);
        activity.refreshListener.onRefresh();
        waitFor(() -> activity.adapter.getItemCount() == 11);
        assertEquals("Product 13", activity.adapter.items.get(0).title);
        assertNull(activity.adapter.items.get(10));
    }
}
