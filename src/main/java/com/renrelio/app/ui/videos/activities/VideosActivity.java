/*
 * Shows a paged, pull-to-refresh list of video posts and opens VideoActivity for the one tapped,
 * passing it under the "data" extra. loadVideos requests the current page when the device is
 * online, and videosCallback then takes the repository's posts list: it replaces the adapter's
 * list on page 1 and appends to it otherwise. The loading flag stops the scroll listener and the
 * refresh gesture from starting a request while one is running. reachedEnd stops paging after a
 * page with fewer than ten items.
 */
package com.renrelio.app.ui.videos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.InfoView;

import app.api.ApiClient;
import com.renrelio.app.base.BaseActivity;
import app.callback.ActionCallback;
import app.callback.BooleanCallback;
import app.comment.fetch.ApiRepository;
import app.comment.fetch.PostsRefreshCallback;
import app.ui.binding.RefreshListCopyBinding;
import app.ui.binding.ToolbarBinding;
import com.renrelio.app.helper.DialogHelper;
import app.model.comment.NewsItem;
import app.ui.videos.adapter.VideoAdapter;

import java.util.List;

public class VideosActivity extends BaseActivity {

   public RefreshListCopyBinding binding;
   public VideoAdapter videoAdapter;
   public LinearLayoutManager layoutManager;
   /**
    * loading is true from the request until videosCallback runs. reachedEnd turns true when a page
    * holds fewer than ten videos.
    */
   public boolean loading = false, reachedEnd = false;
   /**
    * Page number sent to getVideos. It starts at 1, grows after each successful load, and returns
    * to 1 on a refresh.
    */
   public int page = 1;
   public static final int defaultPosition = 0;

   @Override
   public void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      this.context = this;

      View view = getLayoutInflater().inflate(R.layout.activity_videos, null, false);

      // Bind the layout's views, stopping at the first one that is missing
      RefreshListCopyBinding viewBinding = null;
      // missingId always names the view about to be looked up, so the exception below reports the
      // first one the layout lacks.
      int missingId = R.id.info_view;
      InfoView info = (InfoView) view.findViewById(R.id.info_view);
      if (info != null) {
         missingId = R.id.recycler_view;
         RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_view);
         if (list != null) {
            missingId = R.id.refresh_layout;
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
            if (refresh != null) {
               missingId = R.id.tool_bar_layout;
               View toolbarView = view.findViewById(R.id.tool_bar_layout);
               if (toolbarView != null) {
                  ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                  viewBinding = new RefreshListCopyBinding((LinearLayout) view, info, list, refresh, toolbar);
               }
            }
         }
      }

      if (viewBinding == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      }

      binding = viewBinding;

      setContentView(view);

      binding.toolbar.title.setText(getString(R.string.videos));

      videoAdapter = new VideoAdapter(context, itemClickListener);
      layoutManager = new LinearLayoutManager(context);
      binding.list.setLayoutManager(layoutManager);
      binding.list.setAdapter(videoAdapter);
      binding.list.addOnScrollListener(scrollListener);

      binding.toolbar.backButton.setOnClickListener(clickListener);
      binding.refresh.setOnRefreshListener(refreshListener);

      // The first load shows the full loading view.
      loadVideos(true);
   }

   /*
    |----------------------------------------------------------------------------------------
    | DATA
    |----------------------------------------------------------------------------------------
    */

   public final void loadVideos(boolean loader) {

      // When offline, no request is made and loading stays false. The dialog's action closes the
      // activity.
      if (DialogHelper.isOnline(this)) {

         loading = true;

         binding.info.setLoading(loader);

         ApiRepository repository = ApiRepository.getInstance(context);
         // PostsRefreshCallback receives the repository and reports through videosCallback when
         // the request finishes.
         ApiClient.createApi().getVideos("6808", "android", page).enqueue(new PostsRefreshCallback(repository, videosCallback));

      } else {

         DialogHelper.showDialog(context, getString(R.string.no_internet), getString(R.string.app_name) + getString(R.string.cannot_fetch_data_from_server), new ActionCallback() {

            @Override
            public void onComplete(Object tag, Object object) {

                  // Close activity

                  finish();
            }
         });
      }
   }

   /*
    |----------------------------------------------------------------------------------------
    | LISTENERS
    |----------------------------------------------------------------------------------------
    */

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

         // A pull during a running request is ignored, and the spinner is stopped at once.
         if (loading) {
            binding.refresh.setRefreshing(false);

            return;
         }

         // Paging starts again from page 1 without the full loader, since the pull-to-refresh
         // spinner already shows progress.
         reachedEnd = false;
         page = 1;

         loadVideos(false);
      }
   };

   public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

         // First visible position plus child count equals the item count when the last item is on
         // screen. For example, 8 + 3 = 11 for 11 items.
         int lastItem = layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount();
         int totalItemCount = layoutManager.getItemCount();

         if (lastItem == totalItemCount) {

            if (videoAdapter.getItemCount() != 0) {

               if (!reachedEnd) {

                  if (!loading)
                  {
                     loadVideos(false);
                  }
               }
            }
         }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

      }
   };

   public ActionCallback itemClickListener = new ActionCallback() {

      @Override
      public void onComplete(Object tag, Object object) {

         NewsItem item = (NewsItem) object;

         Intent intent = new Intent(context, VideoActivity.class);
         intent.putExtra("data", item);
         startActivity(intent);
      }
   };

   /*
    |----------------------------------------------------------------------------------------
    | CALLBACKS
    |----------------------------------------------------------------------------------------
    */

   public BooleanCallback videosCallback = new BooleanCallback() {

      @Override
      public void onStatus(boolean status) {

         // The refresh spinner stops and loading clears on both success and failure.
         binding.refresh.setRefreshing(false);

         loading = false;

         if (status) {

            binding.info.hide();

            List<NewsItem> tempItem = ApiRepository.getInstance(context).posts;

            // A page of fewer than ten items marks the end. A full page gets a trailing null entry
            // in the list and leaves paging open.
            if (tempItem.size() < 10) {

               reachedEnd = true;

            } else {

               reachedEnd = false;

               tempItem.add(null);
            }

            if (page == 1)
            {
               // Page 1 replaces the adapter's list with the repository's posts list object and
               // redraws everything.
               videoAdapter.videos = tempItem;
               videoAdapter.notifyDataSetChanged();

            } else {

               List<NewsItem> videos = videoAdapter.videos;

               // Remove the trailing null entry before appending
               if (videos.get(videos.size() - 1) == null) {

                  // For example, 10 videos plus the null make 11 entries. The null at index 10 is
                  // removed, start becomes 10, and 11 new entries (10 videos and a null) are
                  // inserted from index 10.
                  int lastIndex = videoAdapter.videos.size() - 1;
                  videoAdapter.videos.remove(lastIndex);
                  videoAdapter.notifyItemRemoved(lastIndex);
               }

               int start = videoAdapter.videos.size();
               videoAdapter.videos.addAll(tempItem);
               videoAdapter.notifyItemRangeInserted(start, tempItem.size());
            }

            // page grows only on success, so a failed page is asked for again on the next scroll.
            page++;
         } else {

            // On failure the list is left unchanged and the info view shows the no-data text.
            binding.info.showText(getString(R.string.no_data));
         }
      }
   };
}
