/*
 * Shows one news or product item, passed in as a serialized extra, in a WebView, from an HTML page
 * built in memory rather than fetched. onCreate reads the item and the product flag, wires the
 * toolbar back and share buttons, registers the WebView for a long-press menu, then calls
 * loadContent. loadContent sets up JavaScript, a fixed mobile user agent and both clients,
 * rewrites the item's content markup, wraps it in a page header and loads it. Long-pressing an
 * image offers to hand its URL to the system DownloadManager.
 */
package com.renrelio.app.ui.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.abccambodia.abcx.R;
import com.renrelio.app.base.BaseActivity;
import app.ui.binding.WebPageBinding;
import app.model.comment.NewsItem;
import com.renrelio.app.util.FullscreenChromeClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewActivity extends BaseActivity {

    private WebPageBinding binding;
    private NewsItem news;
    /**
     * When true, the built page adds a red price heading under the title.
     */
    private boolean isProduct = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = WebPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The "data" extra must be present, because news is dereferenced a few lines below.
        news = (NewsItem) getIntent().getSerializableExtra("data");
        isProduct = getIntent().getBooleanExtra("is_product", false);

        binding.toolbar.title.setTextSize(14);
        binding.toolbar.title.setText(news.title);
        binding.toolbar.backButton.setOnClickListener(toolbarClickListener);

        binding.toolbar.shareButton.setVisibility(View.VISIBLE);
        binding.toolbar.shareButton.setOnClickListener(toolbarClickListener);

        // Registering lets a long press on the WebView reach onCreateContextMenu below.
        registerForContextMenu(binding.webView);
        loadContent();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadContent() {
        binding.webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = "Mozilla/5.0 (Linux; Android 10; SM-G981B) AppleWebKit/537.36" +
                " (KHTML, like Gecko) Chrome/80.0.3987.162 Mobile Safari/537.36";
        binding.webView.getSettings().setUserAgentString(userAgent);

        // The info view shows a loading state from onPageStarted until onPageFinished.
        binding.webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.infoView.hide();
            }

            public void onPageStarted(WebView view, String url, Bitmap hicon) {
                super.onPageStarted(view, url, hicon);
                binding.infoView.showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the t.me prefix go to an external app through openUrl, and returning
                // true keeps the WebView from navigating. Every other URL gets default handling.
                if (url.startsWith("https://t.me")) {
                    openUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        binding.webView.setWebChromeClient(new FullscreenChromeClient(binding.movieFullscreen));

        String inputString = news.content;
        // Matches only an opening iframe tag followed directly by its closing tag, with no inner
        // content. Group 1 is the whole pair, so the loop adds one list entry per iframe, in
        // document order.
        String regex = "(<iframe[^>]*><\\/iframe>)";
        ArrayList<String> list = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputString);
        while (matcher.find()) {
            for (int i = 1; i <= matcher.groupCount(); i++) {
                list.add(matcher.group(i));
            }
        }
        // Iframes are swapped for a placeholder while the rest of the markup is rewritten
        String newString = inputString.replaceAll(regex, "####_IFRAMES_####");

        newString = newString.replaceAll("width=\"(\\d+)\"", "width='100%'");
        newString = newString.replaceAll("width=\"\\d+\"", "width='100%'");
        // Heights are removed outright so that elements size themselves from the widened width.
        newString = newString.replaceAll("height=\"\\d+\"", "");
        // Raw newlines become line breaks, since HTML would otherwise collapse them into spaces.
        newString = newString.replaceAll("\\n", "<br />");

        // Each placeholder is swapped, in order, for the next saved iframe with only its width
        // widened and its height kept. quoteReplacement keeps any $ or backslash in the tag from
        // being read as a group reference. Example: a<iframe width="560"></iframe>b becomes
        // a####_IFRAMES_####b and then a<iframe width='100%'></iframe>b.
        for (String iframe : list) {
            String media = iframe.replaceAll("width=\"\\d+\"", "width='100%'");
            newString = newString.replaceFirst("####_IFRAMES_####", Matcher.quoteReplacement(media));
        }

        String html;
        // Both branches share the same viewport and style head. Title, image, date and content are
        // inserted as-is, and only the product branch adds the price line.
        if (isProduct)
            html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0,user-scalable=no'/><style>" +
                    "body {font-family: 'Avenir';" +
                    "font-size: 20px;}" +
                    "</style></head><body><h3>" +
                    news.title +
                    "</h3><h4 style='color: red'>Price: $" + news.price + "</h4>" +
                    "<div><img src='" + news.image + "' width='100%' />" +
                    "<h6>Published On " + news.date + " </h6>" +
                    "<p>" + newString + "</p></div></body></html>";
        else
            html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0,user-scalable=no'/><style>" +
                    "body {font-family: 'Avenir';" +
                    "font-size: 20px;}" +
                    "</style></head><body><h3>" +
                    news.title +
                    "</h3>" +
                    "<div><img src='" + news.image + "' width='100%' />" +
                    "<h6>Published On " + news.date + " </h6>" +
                    "<p>" + newString + "</p></div></body></html>";

        // The fixed base URL resolves relative src and href values in the content and also serves
        // as the history URL.
        binding.webView.loadDataWithBaseURL("http://203.0.113.10/", html, "text/html", "utf-8", "http://203.0.113.10/");

    }

    /**
     * Any failure to start a viewer, such as no app handling the URL, is swallowed.
     */
    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The hit test describes the last touched element. Only plain image hits and image-link
        // hits get the download menu.
        final WebView.HitTestResult hitTestResult = binding.webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle("Download Image...");
            menu.setHeaderIcon(R.mipmap.ic_launcher);
            // Reads the image URL from getExtra and checks it with URLUtil before enqueuing a
            // download that posts a notification on completion. enqueue returns at once, before
            // any bytes arrive. Returning false lets normal menu handling continue.
            menu.add(0, 1, 0, "Click to download").setOnMenuItemClickListener(item -> {
                String image_URL = hitTestResult.getExtra();
                if (URLUtil.isValidUrl(image_URL)) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(image_URL));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                    Toast.makeText(context, "Image Downloaded Successfully...", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Sorry.. Something Went Wrong...", Toast.LENGTH_LONG).show();
                }
                return false;
            });
        }
    }

    /**
     * A single listener serves both toolbar buttons by comparing the clicked view. Share sends the
     * item title as the subject and its url as the text through a chooser.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.toolbar.backButton) {
                finish();
            }
            if (v == binding.toolbar.shareButton) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, news.title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, news.url);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_news)));
            }
        }
    };

}
