/*
 * Tests WebViewActivity, which builds HTML from a NewsItem and loads it with loadDataWithBaseURL.
 * It covers a post from the server, sharing and the back button; outside links and image download
 * from the context menu; and a product page with a price, where widths are rewritten to full
 * width. Each test checks the page text, the started intents or the DownloadManager requests.
 */
package com.renrelio.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abccambodia.abcx.R;

import app.ServerTest;
import app.comment.fetch.ApiRepository;
import app.model.comment.NewsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends ServerTest {

    @Test
    public void postPageShowsTheItemSharesAndGoesBack() {
        ApiRepository repository = ApiRepository.getInstance(RuntimeEnvironment.getApplication());
        boolean[] done = {false};
        // Page 1 of the news is fetched through the repository so the test gets a real post from
        // the local server.
        repository.getNews(1, status -> done[0] = status);
        waitFor(() -> done[0]);
        // The first post on page 1 is Post 25.
        NewsItem post = repository.posts.get(0);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("data", post)).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The page has a title, a full-width header image, the publish date and the post body
        // inside a paragraph.
        assertTrue(page.contains("<h3>Post 25</h3><div><img src='" + server.base() + "img/25.png' width='100%' />"
                + "<h6>Published On " + post.date + " </h6><p><p>Text of post 25.</p></p>"));
        // Items without the product extra get no price line.
        assertFalse(page.contains("Price"));

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing starts a chooser; the share intent inside carries the title as subject and the
        // link as text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Post 25", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link is the server base plus "?p=" and the post id: "?p=25" for post 25.
        assertEquals(server.base() + "?p=25", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telegramLinksOpenOutsideAndImagesDownloadFromTheMenu() {
        // A NewsItem with only content set is enough to open the screen.
        NewsItem post = new NewsItem();
        post.content = "<p>Text</p>";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("data", post)).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the WebView does not load the link; the app opens it instead with
        // an outside activity that carries the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://t.me/abcx"));
        assertEquals(Uri.parse("https://t.me/abcx"), shadowOf(activity).getNextStartedActivity().getData());
        // Other links return false and load inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://abcx.example/?p=2"));

        // A faked image hit result makes the long-press menu offer image actions.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://abcx.example/a.png"));
        assertTrue(web.showContextMenu());
        // The first menu item queues the image URL in DownloadManager, which is read back as
        // request 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse("http://abcx.example/a.png"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void productPageKeepsIframesAtFullWidthAndShowsThePrice() {
        NewsItem product = new NewsItem();
        product.title = "Product 1";
        product.price = "11.50";
        product.image = "img.png";
        product.date = "2024-01-02 03:04:05";
        // This content holds a newline, an image with a fixed size and two iframes with fixed
        // sizes, so each rewrite rule can be seen.
        product.content = "<p>About</p>\n<img width=\"300\" height=\"200\" src=\"a.png\">"
                + "<iframe width=\"560\" height=\"315\" src=\"v1\"></iframe><iframe width=\"640\" height=\"360\" src=\"v2\"></iframe>";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("data", product).putExtra("is_product", true)).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        // Expected rewrite: the newline becomes "<br />"; the image's width and height are
        // replaced by one width='100%'; each iframe's width becomes '100%' while its height stays,
        // 315 and 360. The price is shown as "Price: $11.50".
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>Product 1</h3><h4 style='color: red'>Price: $11.50</h4>"
                + "<div><img src='img.png' width='100%' /><h6>Published On 2024-01-02 03:04:05 </h6>"
                + "<p><p>About</p><br /><img width='100%'  src=\"a.png\">"
                + "<iframe width='100%' height=\"315\" src=\"v1\"></iframe><iframe width='100%' height=\"360\" src=\"v2\"></iframe></p></div>"));
    }
}
