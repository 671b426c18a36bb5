/*
 * Shows one comment followed by its replies and lets the user post a new reply to it. The paging
 * state (page, offset, endReached, loading) is shared by loadComments, the scroll listener and the
 * callbacks. loadComments sets loading and enqueues a request, and loadCallback clears it and, on
 * success, calls populateComments, which fills the adapter from the repository's replies list and
 * advances page and offset. Sending a reply enqueues a post whose callback resets paging to the
 * first page and repopulates. While the activity is resumed, a timer runs a polling task every ten
 * seconds, and pausing cancels it.
 */
package com.renrelio.app.ui.comment.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;

import com.renrelio.app.base.BaseActivity;
import app.api.ApiClient;
import app.ui.binding.ErrorListBinding;
import app.callback.ActionCallback;
import app.callback.BooleanCallback;
import app.comment.fetch.ApiRepository;
import app.comment.fetch.CommentListCallback;
import app.comment.fetch.CommentListCallbackAlt;
import app.ui.comments.adapter.CommentAdapter;
import app.ui.listeners.ReplyLayoutListener;
import app.ui.listeners.ReplyPollTask;
import app.ui.listeners.ReplyTextWatcher;
import app.model.comment.Comment;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class ReplyActivity extends BaseActivity {

    public ErrorListBinding binding;

    public CommentAdapter adapter;
    public LinearLayoutManager layoutManager;
    public boolean loading = false;
    public boolean endReached = false;
    public int page = 1;
    /**
     * Sent with page to getReplies; populateComments adds 10 per page whatever the number of
     * replies returned.
     */
    public int offset = 0;

    /**
     * Replaced in onCreate by the intent extra; its postId and commentId select the replies to
     * load and the target of a new reply, and it sits at list position 0 after a first-page load.
     */
    public Comment comment = new Comment();

    public static final int DEFAULT_POSITION = 0;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // Loads the next page when the last row is on screen, e.g. first visible 8 plus 3
            // visible children equals 11 items; an empty adapter, the last page or a request in
            // flight blocks it.
            if (firstVisibleItem + visibleItemCount == totalItemCount && adapter.getItemCount() != DEFAULT_POSITION && !endReached && !loading) {
                loadComments(false);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

        }
    };

    public ActionCallback itemClickCallback = new ActionCallback() {
        @Override
        public void onComplete(Object data, Object item) {
        }
    };

    public BooleanCallback loadCallback = new BooleanCallback() {
        @Override
        public void onStatus(boolean status) {
            loading = false;
            // loading is cleared before the status check, so a failed load still lets scrolling
            // retry.
            binding.info.hide();

            if (status) {
                populateComments(ReplyActivity.this);
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == binding.toolbar.backButton) {
                onBackPressed();
            }

            if (view == binding.btnSend) {
                // hide keyboard
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // With no focused view, a fresh unattached View supplies the window token instead
                // of dereferencing null.
                View v = context.getCurrentFocus();
                if (v == null) {
                    v = new View(context);
                }

                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Whitespace-only input sends nothing and leaves the keyboard hidden.
                if (!binding.txtComment.getText().toString().trim().equalsIgnoreCase("")) {
                    String postId = comment.postId;
                    String commentId = comment.commentId;
                    String content = binding.txtComment.getText().toString().trim();

                    // The input is cleared and the button disabled and tinted before the request;
                    // loading stays true until sendCallback, so scrolling cannot start a page load
                    // meanwhile.
                    binding.txtComment.setText("");
                    binding.btnSend.setEnabled(false);
                    binding.btnSend.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDisable));

                    loading = true;

                    // Fields: parent post and comment ids, trimmed text, device model as author,
                    // the formatted Wi-Fi IPv4 address as email, and the Android ID as both url
                    // and user.
                    HashMap<String, String> options = new HashMap<>();
                    options.put("postid", postId);
                    options.put("commentid", commentId);
                    options.put("content", content);
                    options.put("author", Build.MODEL);
                    WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    @SuppressLint("WifiManagerLeak") String ipName = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                    options.put("email", ipName);
                    options.put("url", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    options.put("user", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    // fall back to the Wi-Fi address when the stored address is empty
                    options.put("ip", "".equals(ApiRepository.getInstance(context).ip) ? Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress()) : ApiRepository.getInstance(context).ip);

                    ApiRepository repository = ApiRepository.getInstance(context);
                    ApiClient.createApi().postReply("6808", "android", options).enqueue(new CommentListCallbackAlt(repository, sendCallback));
                }
            }
        }
    };

    public BooleanCallback sendCallback = new BooleanCallback() {
        @Override
        public void onStatus(boolean status) {
            // On success, paging is reset so populateComments treats the result as page 1: the
            // parent is reinserted at 0 and the adapter's list is replaced.
            loading = false;

            if (status) {
                endReached = false;
                page = 1;
                offset = 0;

                populateComments(ReplyActivity.this);
            }
        }
    };

    public BooleanCallback deleteCallback = new BooleanCallback() {
        @Override
        public void onStatus(boolean status) {
            if (status) {
                try {
                    // Index 1 is the first row after the parent. Every repository reply whose
                    // commentId matches it, ignoring case, is removed; i-- keeps the loop on the
                    // element that shifted into the removed slot. Any exception, such as a list
                    // with fewer than two rows, is swallowed.
                    Comment reply = adapter.items.get(1);
                    List<Comment> replies = ApiRepository.getInstance(context).replies;

                    for (int i = 0; i < replies.size(); i++) {
                        if (replies.get(i).commentId.equalsIgnoreCase(reply.commentId)) {
                            replies.remove(i--);
                        }
                    }

                    if (replies.size() > 0) {
                        // The remaining replies go in directly after the parent, and offset grows
                        // by their count so later pages skip them.
                        adapter.items.addAll(1, replies);
                        adapter.notifyItemRangeInserted(1, replies.size());

                        offset += replies.size();

                        binding.list.getViewTreeObserver().addOnGlobalLayoutListener(new ReplyLayoutListener(ReplyActivity.this));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        binding = ErrorListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The launching intent must carry a Comment under "comment"; replyCount and the ids are
        // read from it below.
        comment = (Comment) getIntent().getSerializableExtra("comment");

        adapter = new CommentAdapter(context, itemClickCallback, true);
        layoutManager = new LinearLayoutManager(context);

        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(adapter);
        binding.list.addOnScrollListener(scrollListener);

        binding.toolbar.title.setText(R.string.reply_comment);
        binding.divider.setVisibility(View.GONE);

        // With no replies yet, focus goes straight to the reply field.
        if (comment.replyCount == 0) {
            binding.txtComment.requestFocus();
        }

        binding.toolbar.backButton.setOnClickListener(clickListener);
        binding.btnSend.setOnClickListener(clickListener);
        binding.txtComment.addTextChangedListener(new ReplyTextWatcher(this));

        loadComments(true);
    }

    public final void loadComments(boolean item) {
        loading = true;
        binding.info.setLoading(item);

        ApiRepository repository = ApiRepository.getInstance(context);
        ApiClient.createApi().getReplies("6808", "android", comment.postId, comment.commentId, page, offset).enqueue(new CommentListCallback(repository, loadCallback));
    }

    public static void populateComments(ReplyActivity activity) {
        List<Comment> comments = ApiRepository.getInstance(activity.context).replies;

        // Fewer than 10 replies marks the last page; otherwise a null row is appended to the
        // repository list itself as a placeholder.
        if (comments.size() < 10) {
            activity.endReached = true;
        } else {
            activity.endReached = false;

            // trailing null placeholder while more pages remain
            comments.add(null);
        }

        // Page 1 replaces the adapter's list with the repository list, e.g. 10 replies give parent
        // + 10 + null = 12 rows, offset 10, page 2.
        if (activity.page == 1) {
            comments.add(DEFAULT_POSITION, activity.comment);
            activity.adapter.items = comments;
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.adapter.appendComments(comments);
        }

        // Offset and page advance only after a successful load, so a failed load retries the same
        // page.
        activity.offset += 10;

        activity.page++;
    }

    public Timer refreshTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any earlier timer is cancelled first so only one polling task runs.
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        refreshTimer = new Timer();
        // Starts at once (delay 0), then repeats every 10 000 ms until onPause cancels it.
        refreshTimer.scheduleAtFixedRate(new ReplyPollTask(ReplyActivity.this), 0, 10 * 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
