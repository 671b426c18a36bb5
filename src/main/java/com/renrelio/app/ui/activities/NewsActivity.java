/*
 * Shows a paged news list with pull-to-refresh and endless scrolling. loadNews requests page
 * currentPage from ApiRepository, and dataListener reads the repository's posts list, replacing
 * the adapter's items on page 1 or appending them after removeLoading. The refresh listener, the
 * scroll listener and the callback share isLoading, isLastPage and currentPage, which keeps the
 * listeners from starting a request while one is pending and stops paging once a short page
 * arrives. Tapping an item opens WebViewActivity with the NewsItem as the "data" extra.
 */
package com.renrelio.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.abccambodia.abcx.R;
import app.callback.ActionCallback;
import app.callback.BooleanCallback;
import app.comment.fetch.ApiRepository;
import com.renrelio.app.helper.DialogHelper;
import app.model.comment.NewsItem;
import app.ui.adapter.NewsAdapter;
import com.renrelio.app.base.BaseActivity;
import app.ui.binding.RefreshListBinding;

import java.util.List;

public class NewsActivity extends BaseActivity {

    public static final int BASE_INDEX;

    public NewsAdapter adapter;
    public RefreshListBinding binding;
    public LinearLayoutManager layoutManager;

    public boolean isLoading = false;
    public boolean isLastPage = false;
    /**
     * currentPage is the page to request next; it starts at 1 and advances only after a successful
     * reply.
     */
    public int currentPage = 1;

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.toolbar.backButton) {
                finish();
            }
        }
    };
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh during a load is refused and its spinner dismissed at once, because
            // resetting currentPage mid-request would make the pending reply be treated as page 1
            // and replace the list.
            if (isLoading) {
                binding.refresh.setRefreshing(false);
                return;
            }
            isLastPage = false;
            currentPage = 1;
            loadNews(false);
        }
    };
    public ActionCallback itemListener = new ActionCallback() {
        @Override
        public void onComplete(Object action, Object object) {
            NewsItem item = (NewsItem) object;
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("data", item);
            startActivity(intent);
        }
    };
    public BooleanCallback dataListener = new BooleanCallback() {
        @Override
        public void onStatus(boolean status) {
            // Both outcomes clear the spinner and isLoading so a later scroll or refresh can fetch
            // again; on failure currentPage is unchanged, so the same page is asked for next time.
            binding.refresh.setRefreshing(false);
            isLoading = false;
            if (status) {
                binding.info.hide();
                List<NewsItem> newsItems = ApiRepository.getInstance(context).posts;
                // a full page means more may follow, so append the loading placeholder
                if (newsItems.size() < 10) {
                    // Example: a page of 7 posts, or of 0, ends paging; a page of exactly 10 keeps
                    // it open and gets a trailing null, and the next page's reply calls
                    // removeLoading before appending.
                    isLastPage = true;
                } else {
                    isLastPage = false;
                    newsItems.add(null);
                }
                // currentPage still names the page just fetched here, since it is incremented only
                // after the items are placed.
                if (currentPage == 1) {
                    adapter.setItems(newsItems);
                } else {
                    adapter.removeLoading();
                    adapter.addItems(newsItems);
                }
                currentPage++;

            } else {
                binding.info.showText(getString(R.string.no_data));
            }
        }
    };
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // True when the last item is on screen, e.g. first visible position 15 plus 5 children
            // on 20 items; the non-empty check keeps an empty list, where 0 + 0 == 0, from
            // triggering a fetch.
            if (layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount() == layoutManager.getItemCount() && adapter.getItemCount() != 0) {
                if (!isLastPage && !isLoading) {
                    loadNews(false);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    static {
        BASE_INDEX = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.title.setText(getString(R.string.news));
        adapter = new NewsAdapter(context, itemListener);
        layoutManager = new LinearLayoutManager(context);
        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(adapter);
        binding.list.addOnScrollListener(scrollListener);
        binding.toolbar.backButton.setOnClickListener(backClickListener);
        binding.refresh.setOnRefreshListener(refreshListener);
        // Only this first load passes true to show the full loading state; loads from scrolling
        // and refreshing pass false.
        loadNews(true);
    }

    public final void loadNews(boolean loading) {
        // Offline, no request is sent and isLoading is left unchanged; the dialog's callback
        // finishes the activity.
        if (DialogHelper.isOnline(this)) {
            isLoading = true;
            binding.info.setLoading(loading);
            ApiRepository.getInstance(context).getNews(currentPage, dataListener);
        } else {
            DialogHelper.showDialog(context, getString(R.string.no_internet), getString(R.string.app_name) + getString(R.string.cannot_fetch_data_from_server), new ActionCallback() {
                @Override
                public void onComplete(Object action, Object object) {
                    finish();
                }
            });
        }
    }
}
