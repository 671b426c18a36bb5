/*
 * Plays a stream from the "url" extra above a paged comment list that refreshes itself, and lets
 * the user post new comments. Loading goes through the ApiRepository singleton: fetchComments asks
 * it for a page, and when it finishes a BooleanCallback calls populateComments, which reads the
 * repository's comments list into the adapter. The shared fields page, offset, loading and
 * reachedEnd drive paging. The scroll listener asks for the next page only when the last row
 * shows, no request is in flight and the end hasn't been reached. onResume starts a ten-second
 * poll through CommentPollTask and onPause cancels it. The player is paused, resumed and released
 * along with the lifecycle.
 */
package com.renrelio.app.ui.comment.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import app.api.ApiClient;
import com.renrelio.app.base.BaseActivity;
import app.callback.ActionCallback;
import app.callback.BooleanCallback;
import app.comment.fetch.ApiRepository;
import app.comment.fetch.CommentRequestCallback;
import app.ui.binding.PostDetailBinding;
import app.ui.comments.adapter.CommentAdapter;
import app.ui.listeners.CommentLayoutListener;
import app.ui.listeners.CommentPollTask;
import app.ui.listeners.CommentTextWatcher;
import app.model.comment.Comment;
import com.renrelio.app.helper.DialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class CommentActivity extends BaseActivity {

    public PostDetailBinding binding;
    public CommentAdapter commentAdapter;
    /**
     * Created in onResume and cancelled and nulled in onPause, so at most one poll timer runs.
     */
    public Timer refreshTimer;
    public LinearLayoutManager layoutManager;

    /**
     * True while a load or post request is outstanding. It blocks scroll paging until the
     * request's callback clears it.
     */
    public boolean loading = false;
    /**
     * Set once a page brings fewer than ten comments, which stops further scroll paging.
     */
    public boolean reachedEnd = false;

    /**
     * page starts at 1 and counts populated pages. offset grows by ten per page and by the number
     * of pending comments put at the top.
     */
    public int page = 1, offset = 0;

    /**
     * Empty on the first fetch. It is filled from the repository's post when page 1 is populated.
     */
    public String postId = "";
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        binding = PostDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        url = getIntent().getStringExtra("url");

        binding.toolBarLayout.title.setText(R.string.comments);

        binding.tvPlayer.getFullscreenImage().setImageResource(R.drawable.ic_fullscreen_exit);
        binding.tvPlayer.getFullscreenButton().setVisibility(View.GONE);
        binding.tvPlayer.playerView.setUseController(false);

        commentAdapter = new CommentAdapter(context, replyListener, false);
        layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.recyclerView.setAdapter(commentAdapter);
        binding.recyclerView.addOnScrollListener(scrollListener);

        // Sets a 16:9 player height from the screen width. For example, a width of 1080 gives
        // 1080*720/1280 = 607 after integer division.
        int height = (DialogHelper.screenWidth(context) * 720) / 1280;
        binding.layoutPlayer.getLayoutParams().height = height;
        binding.layoutPlayer.requestLayout();

        binding.bgView.setVisibility(View.GONE);

        binding.toolBarLayout.backButton.setOnClickListener(clickListener);
        binding.btnSend.setOnClickListener(clickListener);
        binding.txtComment.addTextChangedListener(new CommentTextWatcher(this));

        binding.tvPlayer.play(url, true);
        fetchComments(true);
    }

    /**
     * show chooses whether the info view shows a loading indicator. The first load passes true and
     * scroll paging passes false.
     */
    public final void fetchComments(boolean show) {
        loading = true;
        binding.infoView.setLoading(show);
        ApiRepository.getInstance(context).loadPostDetail(postId, page, offset, loadCallback);
    }

    public BooleanCallback loadCallback = new BooleanCallback() {
        @Override
        public void onStatus(boolean status) {
            // loading is cleared whether or not the request succeeded, so later scrolling can try
            // again.
            loading = false;
            binding.infoView.hide();
            if (status)
                populateComments(CommentActivity.this);
        }
    };

    public BooleanCallback deleteCallback = new BooleanCallback() {
        @Override
        public void onStatus(boolean status) {
            if (status) {
                updateCommentBoxWithDeletedComment();
            }
        }
    };

    /**
     * Uses the adapter's first item as the reference and drops any pending repository replies with
     * the same id, ignoring case. The remainder goes at the top. index-- after a removal rechecks
     * the element that shifts into the freed slot. Example: pending [A, B] with first item A
     * leaves [B], one row is inserted and offset rises by 1. Failures, such as an empty list, are
     * swallowed.
     */
    private void updateCommentBoxWithDeletedComment() {
        try {
            Comment comment = commentAdapter.items.get(0);
            // This is the repository's own list, so removals here change it in place.
            List<Comment> pending = ApiRepository.getInstance(context).replies;

            for (int index = 0; index < pending.size(); index++) {
                Comment c = pending.get(index);
                if (c.commentId.equalsIgnoreCase(comment.commentId)) {
                    pending.remove(index--);
                }
            }

            if (pending.size() > 0) {
                commentAdapter.items.addAll(0, pending);
                commentAdapter.notifyItemRangeInserted(0, pending.size());
                offset += pending.size();
                binding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new CommentLayoutListener(this));
            }
        } catch (Exception ignored) {
        }
    }

    public ActionCallback replyListener = new ActionCallback() {

        @Override
        public void onComplete(Object task, Object response) {
            // The callback's response is the tapped Comment, passed on to ReplyActivity.
            Intent intent = new Intent(context, ReplyActivity.class);
            intent.putExtra("comment", (Comment) response);
            startActivity(intent);
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Child count is the number of rows on screen. With 5 rows showing from position 15 of
            // 20 items, 5 + 15 = 20, so the last row is visible.
            int visibleItemCount = recyclerView.getChildCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // Load the next page once the end of the list is reached
            if ((visibleItemCount + firstVisibleItem) == layoutManager.getItemCount()
                    && commentAdapter.getItemCount() != 0 && !reachedEnd && !loading) {
                fetchComments(false);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.toolBarLayout.backButton) {
                onBackPressed();
            }

            // Send hides the keyboard first, using a throwaway View's token when nothing has
            // focus. Blank or whitespace-only text sends nothing.
            if (v == binding.btnSend) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = context.getCurrentFocus();
                if (view == null) {
                    view = new View(context);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (!binding.txtComment.getText().toString().trim().equalsIgnoreCase("")) {
                    String comment = binding.txtComment.getText().toString().trim();
                    binding.txtComment.setText("");
                    // The send button stays disabled and tinted from here on. Nothing in this
                    // listener enables it again.
                    binding.btnSend.setEnabled(false);
                    binding.btnSend.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDisable));
                    loading = true;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("postid", postId);
                    params.put("content", comment);
                    params.put("author", Build.MODEL);

                    // formatIpAddress turns the Wi-Fi int address into dotted form. This value is
                    // also the fallback for "ip" when the repository's ip is empty.
                    String ipAddressString = Formatter.formatIpAddress(
                            ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
                                    .getConnectionInfo().getIpAddress());

                    params.put("email", ipAddressString);
                    params.put("url", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.put("user", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.put("ip", "".equals(ApiRepository.getInstance(context).ip) ? ipAddressString : ApiRepository.getInstance(context).ip);

                    ApiClient.createApi().postComment("6808", "android", params)
                            .enqueue(new CommentRequestCallback(ApiRepository.getInstance(context), sendCallback));
                }
            }
        }
    };

    public BooleanCallback sendCallback = new BooleanCallback() {
        @Override
        public void onStatus(boolean status) {
            // After a successful post, paging resets to the first page and the list is rebuilt
            // from the repository's current comments. Afterwards page is 2 and offset is 10.
            loading = false;
            if (status) {
                reachedEnd = false;
                page = 1;
                offset = 0;

                populateComments(CommentActivity.this);

            }
        }
    };

    @Override
    public void onBackPressed() {
        // The player is released before default back handling, and release errors are ignored.
        try {
            binding.tvPlayer.release();
        } catch (Exception ignored) {
        }

        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            binding.tvPlayer.release();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        binding.tvPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any existing timer is cancelled first, so a resume without a pause never stacks timers.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new Timer();
        // The first poll runs at once, and then every 10,000 ms.
        refreshTimer.scheduleAtFixedRate(new CommentPollTask(this), 0L, 10000L);

        binding.tvPlayer.resume();
    }

    /**
     * Ten is the page size. Fewer than ten ends paging, and a full page gets a null entry appended
     * to the repository list itself. Page 1 swaps that list in as the adapter's items and takes
     * the post id, while later pages are appended. page and offset always advance: ten comments
     * give an 11-entry list, page 2 and offset 10, and a next page of four sets reachedEnd, page 3
     * and offset 20.
     */
    public static void populateComments(CommentActivity activity) {
        List<Comment> comments = ApiRepository.getInstance(activity.context).comments;
        if (comments.size() < 10) {
            activity.reachedEnd = true;
        } else {
            activity.reachedEnd = false;
            comments.add(null);
        }

        if (activity.page == 1) {
            activity.postId = ApiRepository.getInstance(activity.context).post.id;
            activity.commentAdapter.items = comments;
            activity.commentAdapter.notifyDataSetChanged();
        } else {
            activity.commentAdapter.appendComments(comments);
        }

        activity.offset += 10;
        activity.page += 1;
    }
}
