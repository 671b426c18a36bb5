/*
 * Shows one video post: the post's HTML in a WebView held in a 16:9 box, with a paged comment list
 * below it and a box for posting new comments. onCreate binds the views, reads the NewsItem passed
 * under the "data" extra, rewrites and loads its HTML, then starts the first comment fetch.
 * Comment pages come through ApiRepository: fetchComments requests the current page and offset,
 * and commentsCallback passes a success to loadComments, which fills the adapter and advances
 * paging. The loading and reachedEnd flags are shared by the scroll listener, the send button and
 * the callbacks, so no second fetch starts while one is running and paging stops after a short
 * page. While the screen is resumed, a timer runs VideoTrackingTask every ten seconds.
 */
package com.renrelio.app.ui.videos.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import com.renrelio.app.ui.comment.activities.ReplyActivity;
import com.renrelio.app.views.InfoView;
import com.renrelio.app.views.KHETextView;

import app.api.ApiClient;
import com.renrelio.app.base.BaseActivity;
import app.callback.ActionCallback;
import app.callback.BooleanCallback;
import app.comment.fetch.ApiRepository;
import app.comment.fetch.CommentRequestCallback;
import app.ui.binding.ToolbarBinding;
import app.ui.binding.WebPostBinding;
import com.renrelio.app.helper.DialogHelper;
import com.renrelio.app.util.FullscreenChromeClient;
import app.ui.comments.adapter.CommentAdapter;
import app.model.comment.Comment;
import app.model.comment.NewsItem;
import app.ui.videos.listeners.CommentInputWatcher;
import app.ui.videos.listeners.VideoLayoutListener;
import app.ui.videos.listeners.VideoTrackingTask;
import app.ui.videos.listeners.VideoWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoActivity extends BaseActivity
{
    /**
     * Built in onCreate from the inflated layout. Every other member reads its views through it,
     * so none of them may run before onCreate has set it.
     */
    public WebPostBinding binding;
    /**
     * The post received from the launching screen. Its id, title and HTML content drive the rest
     * of the screen.
     */
    public NewsItem video;
    public CommentAdapter commentAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Non-null only between onResume and onPause. Each of those methods cancels it and clears it.
     */
    public Timer refreshTimer;
    /**
     * loading is true while a comment request is running, and the scroll listener checks it before
     * it fetches. reachedEnd turns true when a page brings back fewer than ten comments.
     */
    public boolean loading = false, reachedEnd = false;
    /**
     * Start at page 1 and offset 0. Each loaded page adds 1 to page and 10 to offset. Replies
     * inserted at the top also raise offset by their count.
     */
    public int page = 1, offset = 0;
    public String videoId = "";
    /**
     * Index at the top of the comment list, where deleteDuplicatesCallback inserts new replies.
     */
    public static final int defaultPosition = 0;

    @Override
    public void onBackPressed()
    {
        // Hands the back press to the dispatcher, so any registered back callbacks run before the
        // default behaviour.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;

        View view = getLayoutInflater().inflate(R.layout.activity_video, null, false);

        // Bind the layout's views, stopping at the first one that is missing
        WebPostBinding viewBinding = null;
        // missingId is updated before each lookup. If, for example, btn_send is absent, the
        // exception message names btn_send and not an earlier view.
        int missingId = R.id.bg_view;
        View divider = view.findViewById(R.id.bg_view);
        if (divider != null)
        {
            missingId = R.id.btn_send;
            ImageView icon = (ImageView) view.findViewById(R.id.btn_send);
            if (icon != null)
            {
                missingId = R.id.info_view;
                InfoView info = (InfoView) view.findViewById(R.id.info_view);
                if (info != null)
                {
                    missingId = R.id.layout_player;
                    FrameLayout container = (FrameLayout) view.findViewById(R.id.layout_player);
                    if (container != null)
                    {
                        missingId = R.id.movie_fullscreen;
                        RelativeLayout overlay = (RelativeLayout) view.findViewById(R.id.movie_fullscreen);
                        if (overlay != null)
                        {
                            missingId = R.id.progress_bar;
                            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                            if (progressBar != null)
                            {
                                missingId = R.id.recycler_view;
                                RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_view);
                                if (list != null)
                                {
                                    missingId = R.id.tool_bar_layout;
                                    View toolbarView = view.findViewById(R.id.tool_bar_layout);
                                    if (toolbarView != null)
                                    {
                                        ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                        missingId = R.id.txt_comment;
                                        KHETextView title = (KHETextView) view.findViewById(R.id.txt_comment);
                                        if (title != null)
                                        {
                                            missingId = R.id.web_view;
                                            WebView web = (WebView) view.findViewById(R.id.web_view);
                                            if (web != null)
                                            {
                                                viewBinding = new WebPostBinding((FrameLayout) view, divider, icon, info, container, overlay, progressBar, list, toolbar, title, web);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (viewBinding == null)
        {
            // getResourceName turns the id into its full resource name, so the failure names the
            // exact view that is missing from activity_video.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }

        binding = viewBinding;

        setContentView(view);

        // VideosActivity puts the tapped NewsItem under this key. A launch without it leaves video
        // null, and the next line then throws.
        video = (NewsItem)getIntent().getSerializableExtra("data");

        videoId = video.id;

        binding.toolbar.title.setTextSize(14);
        binding.toolbar.title.setText(video.title);

        // replyClickListener opens ReplyActivity for a tapped comment.
        commentAdapter = new CommentAdapter(context, replyClickListener, false);
        layoutManager = new LinearLayoutManager(context);
        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(commentAdapter);
        binding.list.addOnScrollListener(scrollListener);

        int desiredHeight = 720;
        int screenWidth = DialogHelper.screenWidth(context);
        // Height is width scaled by 720/1280 (9/16) using integer division. A 1080-pixel-wide
        // screen gives 1080*720/1280 = 607 pixels.
        int height = (screenWidth * desiredHeight) / 1280;

        binding.container.getLayoutParams().height = height;
        binding.container.requestLayout();

        binding.divider.setVisibility(View.GONE);
        binding.toolbar.backButton.setOnClickListener(clickListener);
        binding.btnSend.setOnClickListener(clickListener);

        // The watcher receives the activity, so it can react to typing in the comment box.
        binding.txtComment.addTextChangedListener(new CommentInputWatcher(this));

        WebSettings webSettings = binding.web.getSettings();
        // JavaScript is turned on so that embedded players can run. The fixed user agent string
        // makes the page see a mobile Chrome browser.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; SM-G981B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.162 Mobile Safari/537.36");

        binding.web.setWebViewClient(new VideoWebViewClient(this));
        // The chrome client receives the fullscreen overlay layout, which is where it can place a
        // video that goes fullscreen.
        binding.web.setWebChromeClient(new FullscreenChromeClient(binding.overlay));

        String htmlTag = video.content;

        ArrayList<String> iframe = new ArrayList<>();

        // Matches a whole empty iframe element, from <iframe through ...></iframe>,
        // case-insensitively. The pattern has exactly one group, so the loop below adds each match
        // once.
        Pattern pattern = Pattern.compile("(<iframe[^>]*><\\/iframe>)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(htmlTag);

        while (matcher.find())
        {
            for (int i = 1; i <= matcher.groupCount(); i++)
            {
                iframe.add(matcher.group(i));
            }
        }

        // Each iframe in the body is replaced by a placeholder. Fixed pixel widths become 100% and
        // heights are dropped, so content scales to the screen. Newlines become <br /> because
        // HTML ignores raw line breaks.
        htmlTag = htmlTag.replaceAll("(<iframe[^>]*><\\/iframe>)", "####_IFRAMES_####");
        htmlTag = htmlTag.replaceAll("width=\"(\\d+)\"", "width='100%'");
        htmlTag = htmlTag.replaceAll("width=\"\\d+\"", "width='100%'");
        htmlTag = htmlTag.replaceAll("height=\"\\d+\"", "");
        htmlTag = htmlTag.replaceAll("\\n", "<br />");

        // When the post embeds iframes, the page shows only the last one
        for (String i : iframe)
        {
            // Each iframe's pixel width is also set to 100%. With no iframes, htmlTag keeps the
            // processed body from above.
            htmlTag = i.replaceAll("width=\"\\d+\"", "width='100%'");
        }

        String mimeType = "text/html";
        String encoding = "utf-8";

        // The viewport meta sets the page to device width and turns off zoom. The inline style
        // sets the body font and size.
        String summary = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0,user-scalable=no'/><style>body {font-family: 'Avenir';font-size: 20px;}</style></head><body>"+htmlTag+"</body></html>";


        // Content is loaded as a string with an explicit base URL. Relative links and scripts in
        // the post then resolve against that host, and the same URL serves as the history entry.
        binding.web.loadDataWithBaseURL("http://203.0.113.10/", summary, mimeType, encoding, "http://203.0.113.10/");

        // Passing true shows the full loading view for the first page.
        fetchComments(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Any earlier timer is cancelled first, so repeated resumes never leave two tasks running.
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        refreshTimer = new Timer();
        // Runs at once, then every 10000 ms (ten seconds) until onPause cancels it.
        refreshTimer.scheduleAtFixedRate(new VideoTrackingTask(this), 0, 10000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Hides the app bar in landscape so the player can use the full height, and shows it again
        // in portrait. Other orientation values leave it as it is.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            binding.toolbar.appBar.setVisibility(View.GONE);
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            binding.toolbar.appBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Static, and takes the activity as an argument. It reads the comments the repository last
     * fetched, so callers must run it only after a successful request.
     */
    public static void loadComments(VideoActivity videoActivity)
    {
       List<Comment> tempItem = ApiRepository.getInstance(videoActivity.context).comments;

       // A page of fewer than ten comments means the server has no more. With ten or more, a
       // trailing null entry is added to the list, and paging stays open.
       if (tempItem.size() < 10)
       {
           videoActivity.reachedEnd = true;
       }
       else
       {
           videoActivity.reachedEnd = false;
           tempItem.add(null);
       }

       if (videoActivity.page == 1) {

           // On page 1 the adapter takes the repository's list object itself and is redrawn in
           // full. Later pages go through the adapter's appendComments.
           videoActivity.commentAdapter.items = tempItem;
           videoActivity.commentAdapter.notifyDataSetChanged();

       } else {

           videoActivity.commentAdapter.appendComments(tempItem);
       }

       // The offset advances by a fixed 10 per page, whatever the page's size. After the first
       // page, page is 2 and offset is 10.
       videoActivity.offset = videoActivity.offset + 10;
       videoActivity.page++;
    }

    /*
     |----------------------------------------------------------------------------------------
     | COMMENTS
     |----------------------------------------------------------------------------------------
     */

    public final void fetchComments(boolean loader)
    {
        // The flag is set before the request so the scroll listener cannot start another one.
        // commentsCallback clears it.
        loading = true;

        // loader is true only for the first fetch. Scroll-triggered fetches pass false.
        binding.info.setLoading(loader);

        ApiRepository.getInstance(context).loadPostDetail(videoId, page, offset, commentsCallback);
    }

    /*
     |----------------------------------------------------------------------------------------
     | LISTENERS
     |----------------------------------------------------------------------------------------
     */

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // First visible position plus the number of attached children gives one past the last
            // visible index. For example, with first visible 5, 6 children and 11 items, lastItem
            // equals totalItemCount, so the end of the list is on screen.
            int lastItem = layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            if (lastItem == totalItemCount) {

                // An empty adapter, a list already at its end, or a running request all block a
                // new fetch.
                if (commentAdapter.getItemCount() != 0) {

                    if (!reachedEnd) {

                        if (!loading)
                        {
                            fetchComments(false);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    public ActionCallback replyClickListener = new ActionCallback() {

        @Override
        public void onComplete(Object tag, Object object)
        {
            // The tapped item is sent as a Serializable extra under "comment".
            Comment comment = (Comment) object;

            Intent intent = new Intent(context, ReplyActivity.class);
            intent.putExtra("comment", comment);
            startActivity(intent);
        }
    };

    public BooleanCallback commentsCallback = new BooleanCallback() {

        @Override
        public void onStatus(boolean status) {

            // Clears the flag and hides the loading view whatever the outcome. Only a success
            // changes the list.
            loading = false;

            binding.info.hide();

            if (status) {

                loadComments(VideoActivity.this);
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The two checks are independent ifs, and each compares the clicked view by identity.
            if (view == binding.toolbar.backButton) {

                onBackPressed();
            }

            if (view == binding.btnSend) {

                // The keyboard is closed before the empty-text check, so a tap on send always
                // closes it. With no focused view, a new View supplies the window token.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                View focusedView = context.getCurrentFocus();
                inputMethodManager.hideSoftInputFromWindow((focusedView == null ? new View(context) : focusedView).getWindowToken(), 0);

                // Blank or whitespace-only text sends nothing.
                if (binding.txtComment.getText().toString().trim().equalsIgnoreCase("")) {

                    return;
                }

                String comment = binding.txtComment.getText().toString().trim();

                // The box is cleared and the send button disabled and greyed right away, so the
                // same text cannot be sent twice while the request runs.
                binding.txtComment.setText("");

                binding.btnSend.setEnabled(false);
                binding.btnSend.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDisable));

                loading = true;

                Map<String, String> params = new HashMap<>();
                params.put("postid", videoId);
                params.put("content", comment);
                params.put("author", android.os.Build.MODEL);
                // The form fields carry device data: the device model as author, the Wi-Fi IPv4
                // address (made into dotted form by formatIpAddress) as email, and the Android ID
                // as both url and user.
                params.put("email", Formatter.formatIpAddress(((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress()));
                params.put("url", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put("user", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                // The IP address the repository already holds is used. When that is empty, the
                // device's Wi-Fi address is used.
                params.put("ip", "".equals(ApiRepository.getInstance(context).ip)
                        ? Formatter.formatIpAddress(((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress())
                        : ApiRepository.getInstance(context).ip);

                ApiRepository repository = ApiRepository.getInstance(context);
                // CommentRequestCallback receives the repository and reports through
                // refreshCallback once the post request finishes.
                ApiClient.createApi().postComment("6808", "android", params).enqueue(new CommentRequestCallback(repository, refreshCallback));
            }
        }
    };

    public BooleanCallback refreshCallback = new BooleanCallback() {

        @Override
        public void onStatus(boolean status) {

            loading = false;

            if (status) {

                // After a successful post, paging is reset to page 1 and offset 0. loadComments
                // then replaces the whole list and leaves page at 2 and offset at 10.
                reachedEnd = false;
                page = 1;
                offset = 0;

                loadComments(VideoActivity.this);
            }
        }
    };

    public BooleanCallback deleteDuplicatesCallback = new BooleanCallback() {

        @Override
        public void onStatus(boolean status) {

            if (status) {

                try {

                    // Reads the current top comment. If the adapter list is empty, get throws, the
                    // catch below swallows it, and nothing is inserted.
                    Comment firstItem = commentAdapter.items.get(defaultPosition);

                    List<Comment> temp = ApiRepository.getInstance(context).replies;

                    for (int i = 0; i < temp.size(); i++) {

                        // Drops any reply whose commentId matches the top comment, ignoring case.
                        // i-- makes the loop check the same index again after a removal, so
                        // neighbouring matches are not skipped.
                        if (temp.get(i).commentId.equalsIgnoreCase(firstItem.commentId)) {

                            temp.remove(i--);
                        }
                    }

                    if (temp.size() > 0) {

                        // The remaining replies go above the existing items. For example, replies
                        // A, B, C with top comment B insert A and C at 0, and offset grows by 2.
                        commentAdapter.items.addAll(defaultPosition, temp);
                        commentAdapter.notifyItemRangeInserted(defaultPosition, temp.size());

                        offset += temp.size();

                        // The layout listener receives the activity once the insertion has been
                        // laid out.
                        binding.list.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(VideoActivity.this));
                    }

                } catch (Exception e) {
                }
            }
        }
    };
}
