/*
 * Lists products in a two-column grid with pull-to-refresh and scroll-driven paging. loadProducts
 * checks connectivity, sets loading and enqueues a request for the current page. loadCallback
 * clears loading, stops the refresh spinner and, on success, replaces or extends the adapter's
 * items from the repository's posts list, then advances page. A refresh resets to page 1 unless a
 * load is in flight. Tapping a product opens it in WebViewActivity marked as a product.
 */
package com.renrelio.app.ui.products.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.abccambodia.abcx.R;
import com.renrelio.app.ui.activities.WebViewActivity;

import com.renrelio.app.base.BaseActivity;
import app.api.ApiClient;
import app.ui.binding.RefreshListBinding;
import app.callback.ActionCallback;
import app.callback.BooleanCallback;
import app.comment.fetch.ApiRepository;
import app.comment.fetch.PostsPageCallback;
import app.model.comment.NewsItem;
import app.ui.products.adapter.ProductAdapter;
import com.renrelio.app.helper.DialogHelper;

import java.util.List;

public class ProductActivity extends BaseActivity {

    public RefreshListBinding binding;

    public GridLayoutManager layoutManager;
    public ProductAdapter adapter;
    public boolean loading = false;
    public boolean endReached = false;
    public int page = 1;

    public static final int DEFAULT_POSITION = 0;

    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            int viewType = adapter.getItemViewType(position);
            // View type 1 takes one of the grid's two columns; any other type spans the full
            // width.
            return viewType == 1 ? 1 : 2;
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == binding.toolbar.backButton) {
                finish();
            }
        }
    };

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh during a load only stops the spinner; page and endReached keep their
            // values.
            if (loading) {
                binding.refresh.setRefreshing(false);
                return;
            }

            endReached = false;
            page = 1;

            loadProducts(false);
        }
    };

    public ActionCallback itemClickCallback = new ActionCallback() {
        @Override
        public void onComplete(Object data, Object item) {
            // The tapped item must be a NewsItem; it is passed as "data" together with
            // "is_product" set to true.
            NewsItem newsItem = (NewsItem) item;

            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("data", newsItem);
            intent.putExtra("is_product", true);
            startActivity(intent);
        }
    };

    public BooleanCallback loadCallback = new BooleanCallback() {
        @Override
        public void onStatus(boolean status) {
            binding.refresh.setRefreshing(false);
            loading = false;

            if (status) {
                binding.info.hide();

                List<NewsItem> products = ApiRepository.getInstance(context).posts;

                // Fewer than 10 products marks the last page; otherwise a null placeholder row is
                // appended.
                if (products.size() < 10) {
                    endReached = true;
                } else {
                    endReached = false;

                    // trailing null placeholder while more pages remain
                    products.add(null);
                }

                if (page == 1) {
                    adapter.items = products;
                    adapter.notifyDataSetChanged();
                } else {
                    // Later pages drop the old trailing null before appending, e.g. 11 rows (10 +
                    // null) plus 10 new products and a null become 21 rows.
                    List<NewsItem> items = adapter.items;
                    if (items.get(items.size() - 1) == null) {
                        int last = adapter.items.size() - 1;
                        adapter.items.remove(last);
                        adapter.notifyItemRemoved(last);
                    }

                    int start = adapter.items.size();
                    adapter.items.addAll(products);
                    adapter.notifyItemRangeInserted(start, products.size());
                }

                page++;
            } else {
                // On failure page is not advanced, so the next scroll or refresh requests the same
                // page.
                binding.info.showText(getString(R.string.no_data));
            }
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // Same end-of-list test as the comment screen: the sum of first visible position and
            // visible child count must equal the item count.
            if (firstVisibleItem + visibleItemCount == totalItemCount && adapter.getItemCount() != DEFAULT_POSITION && !endReached && !loading) {
                loadProducts(false);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.title.setText(getString(R.string.products));

        adapter = new ProductAdapter(context, itemClickCallback);
        // Two spans per row; spanSizeLookup decides whether a row uses one or both.
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(adapter);
        binding.list.addOnScrollListener(scrollListener);

        binding.toolbar.backButton.setOnClickListener(clickListener);
        binding.refresh.setOnRefreshListener(refreshListener);

        loadProducts(true);
    }

    public final void loadProducts(boolean item) {
        // When offline, no request is made and loading is left unchanged; confirming the dialog
        // finishes the activity.
        if (DialogHelper.isOnline(ProductActivity.this)) {
            loading = true;
            binding.info.setLoading(item);

            ApiRepository repository = ApiRepository.getInstance(context);
            ApiClient.createApi().getProducts("6808", "android", page).enqueue(new PostsPageCallback(repository, loadCallback));
        } else {
            DialogHelper.showDialog(context, getString(R.string.no_internet), getString(R.string.app_name) + getString(R.string.cannot_fetch_data_from_server), new ActionCallback() {
                @Override
                public void onComplete(Object data, Object item) {
                    finish();
                }
            });
        }
    }
}
