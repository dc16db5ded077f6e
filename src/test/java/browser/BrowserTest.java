/*
 * Tests three in-app web activities by opening them with intents and calling their WebViewClient
 * callbacks by hand, since the shadow WebView only records loads and history changes. It covers
 * URL loading, link routing to other apps, back and forward handling, downloads, closing, and
 * error logging. Arrow state is checked through the resource each ImageButton's drawable came
 * from.
 */
package browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.tornerel.tax.R;
import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;
import com.nf.webview.WebviewActivity;
import com.tornerel.tax.td.common.util.TaxBrowser;

import java.util.EnumSet;
import java.util.Map;

import app.support.UrlAction;
import app.support.UrlOpener;
import services.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

// Robolectric's WebView records loads and fetches nothing.
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * A loopback address; the shadow never fetches it.
     */
    static final String PAGE = "http://127.0.0.1/landing";
    final Application app = RuntimeEnvironment.getApplication();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` runs create, start and resume, so the view has loaded its URL on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void innerWebViewShowsItsUrlAndSettlesAfterLoads() {
        // The URL arrives in the "inner_adx_url" extra.
        InnerWebViewActivity activity = open(InnerWebViewActivity.class, new Intent().putExtra("inner_adx_url", PAGE));
        WebView view = activity.findViewById(R.id.tp_inner_activity_webview);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, PAGE, null);
        client.shouldOverrideUrlLoading(view, PAGE + "/next");
        client.onPageFinished(view, PAGE);
        // After an override to /next, the finish of the first page does not settle the activity;
        // only the finish of /next sets `loadFinished`.
        assertFalse(activity.loadFinished);
        client.onPageFinished(view, PAGE + "/next");
        assertTrue(activity.loadFinished);
    }

    @Test
    public void innerBackWalksHistoryThenFinishesAndNoUrlFinishes() {
        InnerWebViewActivity activity = open(InnerWebViewActivity.class, new Intent().putExtra("inner_adx_url", PAGE));
        ShadowWebView view = shadowOf((WebView) activity.findViewById(R.id.tp_inner_activity_webview));
        view.setCanGoBack(true);
        // Back goes back in history while possible and finishes once it is not; opened without a
        // URL the activity finishes at once.
        activity.onBackPressed();
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        view.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        assertTrue(open(InnerWebViewActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void inAppBrowserShowsItsUrlAndRoutesLinks() {
        // Opening with only OPEN_IN_APP_BROWSER starts an intent that must resolve to a declared
        // activity, then run as TaxBrowser.
        new UrlOpener(EnumSet.of(UrlAction.OPEN_IN_APP_BROWSER), UrlOpener.getNoOpListener()).openUrl(app, PAGE);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(started, 0));
        TaxBrowser browser = open(TaxBrowser.class, started);
        ShadowWebView view = shadowOf(browser.webView);
        assertEquals(PAGE, view.getLastLoadedUrl());
        WebViewClient client = view.getWebViewClient();

        // An empty URL is left to the view; an http link is handled by loading it in the same
        // view; a tel: link goes to another app and finishes the browser.
        assertFalse(client.shouldOverrideUrlLoading(browser.webView, ""));
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, PAGE + "/next"));
        assertEquals(PAGE + "/next", view.getLastLoadedUrl());
        assertFalse(browser.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "tel:123"));
        assertEquals("tel:123", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void arrowsFollowTheHistoryAndErrorsAreLogged() {
        TaxBrowser browser = open(TaxBrowser.class, new Intent().putExtra("url", PAGE));
        ShadowWebView view = shadowOf(browser.webView);
        WebViewClient client = view.getWebViewClient();
        client.onPageStarted(browser.webView, PAGE, null);
        assertArrow(R.drawable.tornerel_unright_arrow, false, browser.forwardButton);
        // Entries are pushed by hand because the shadow keeps no history from loads; arrows
        // refresh on page finish.
        view.pushEntryToHistory(PAGE);
        client.onPageFinished(browser.webView, PAGE);
        assertArrow(R.drawable.tornerel_unleft_arrow, false, browser.backButton);
        view.pushEntryToHistory(PAGE + "/next");
        client.onPageFinished(browser.webView, PAGE + "/next");
        // With two entries back is enabled; after going back, back disables and forward enables,
        // and forward's click reaches the view once.
        assertArrow(R.drawable.tornerel_left_arrow, true, browser.backButton);
        assertArrow(R.drawable.tornerel_unright_arrow, false, browser.forwardButton);
        browser.backButton.performClick();
        client.onPageFinished(browser.webView, PAGE);
        assertArrow(R.drawable.tornerel_unleft_arrow, false, browser.backButton);
        assertArrow(R.drawable.tornerel_right_arrow, true, browser.forwardButton);
        browser.forwardButton.performClick();
        assertEquals(1, view.getGoForwardInvocations());
        client.onPageFinished(browser.webView, PAGE + "/next");
        assertArrow(R.drawable.tornerel_unright_arrow, false, browser.forwardButton);

        // Load errors are logged under tag "adsdk" as "TPBrowser error: " plus the description.
        client.onReceivedError(browser.webView, -2, "host lookup", PAGE);
        assertEquals("TPBrowser error: host lookup", ShadowLog.getLogsForTag("adsdk").get(0).msg);
    }

    static void assertArrow(int art, boolean enabled, ImageButton button) {
        // Compares the resource the drawable was created from, since the drawables themselves
        // cannot be compared.
        assertEquals(art, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(enabled, button.isEnabled());
    }

    @Test
    public void webPageLoadsRoutesLinksOpensDownloadsAndCloses() {
        // The core's openUrl starts WebviewActivity, which the test opens from that intent.
        Services.getCore().openUrl(PAGE);
        WebviewActivity page = open(WebviewActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowWebView view = shadowOf(page.webView);
        assertEquals(PAGE, view.getLastLoadedUrl());
        assertEquals(View.GONE, page.backButton.getVisibility());
        WebViewClient client = view.getWebViewClient();
        // With the request overload, http links stay in the view (false), while market links and
        // the download's URL are started as activities.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, request(PAGE + "/next")));
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("market://details?id=x")));
        assertEquals("market://details?id=x", shadowOf(app).getNextStartedActivity().getDataString());
        view.getDownloadListener().onDownloadStart(PAGE + "/game.apk", "", "", "", 1);
        assertEquals(PAGE + "/game.apk", shadowOf(app).getNextStartedActivity().getDataString());
        page.closeButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backModeWalksTheHistoryThenLeavesAndTellsTheCore() {
        // closeMode 1 hides the close button; back walks history, then finishes and clears the
        // core's web view flag set just before.
        WebviewActivity page = open(WebviewActivity.class, new Intent().putExtra("url", PAGE).putExtra("closeMode", 1));
        Services.getCore().setWebViewVisible(true);
        assertEquals(View.GONE, page.closeButton.getVisibility());
        shadowOf(page.webView).setCanGoBack(true);
        page.backButton.performClick();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        shadowOf(page.webView).setCanGoBack(false);
        page.backButton.performClick();
        assertTrue(page.isFinishing());
        assertFalse(Services.getCore().webViewVisible);
    }

    static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
