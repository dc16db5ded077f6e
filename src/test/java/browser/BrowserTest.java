package browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.tornerel.tax.R;
import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;
import com.tornerel.tax.td.common.util.TaxBrowser;

import java.util.EnumSet;

import app.support.BaseBannerController;
import app.support.UrlOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

// Robolectric's WebView records what it is asked to load and fetches nothing.
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    static final String PAGE = "http://127.0.0.1/landing";
    final Application app = RuntimeEnvironment.getApplication();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void innerWebViewShowsItsUrlAndSettlesOnceLoadsEnd() {
        InnerWebViewActivity activity = open(InnerWebViewActivity.class, new Intent()
                .putExtra("inner_adx_url", PAGE).putExtra("inner_adx_request_id", "r1").putExtra("inner_adx_pid", "p1"));
        WebView view = activity.findViewById(R.id.tp_inner_activity_webview);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, PAGE, null);
        client.shouldOverrideUrlLoading(view, PAGE + "/next");
        client.onPageFinished(view, PAGE);
        assertFalse(activity.loadFinished);
        client.onPageFinished(view, PAGE + "/next");
        assertTrue(activity.loadFinished);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void innerBackWalksTheHistoryThenFinishesAndNoUrlFinishes() {
        InnerWebViewActivity activity = open(InnerWebViewActivity.class, new Intent().putExtra("inner_adx_url", PAGE));
        ShadowWebView view = shadowOf((WebView) activity.findViewById(R.id.tp_inner_activity_webview));
        view.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        view.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        assertTrue(open(InnerWebViewActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void theInAppBrowserShowsItsUrlAndRoutesLinks() {
        new UrlOpener(EnumSet.of(BaseBannerController.OPEN_IN_APP_BROWSER), UrlOpener.getNoOpListener()).openUrl(app, PAGE);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(started, 0));
        TaxBrowser browser = open(TaxBrowser.class, started);
        ShadowWebView view = shadowOf(browser.webView);
        assertEquals(PAGE, view.getLastLoadedUrl());
        WebViewClient client = view.getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(browser.webView, ""));
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, PAGE + "/next"));
        assertEquals(PAGE + "/next", view.getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(browser.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "tel:123"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theArrowsFollowTheHistoryAndErrorsAreLogged() {
        TaxBrowser browser = open(TaxBrowser.class, new Intent().putExtra("url", PAGE));
        ShadowWebView view = shadowOf(browser.webView);
        WebViewClient client = view.getWebViewClient();
        client.onPageStarted(browser.webView, PAGE, null);
        assertArrow(R.drawable.tornerel_unright_arrow, false, browser.forwardButton);
        view.setCanGoBack(true);
        client.onPageFinished(browser.webView, PAGE);
        assertArrow(R.drawable.tornerel_left_arrow, true, browser.backButton);
        browser.backButton.performClick();
        assertEquals(1, view.getGoBackInvocations());
        view.setCanGoBack(false);
        client.onPageFinished(browser.webView, PAGE);
        assertArrow(R.drawable.tornerel_unleft_arrow, false, browser.backButton);

        client.onReceivedError(browser.webView, -2, "host lookup", PAGE);
        assertEquals("TPBrowser error: host lookup", ShadowLog.getLogsForTag("adsdk").get(0).msg);
    }

    static void assertArrow(int art, boolean enabled, ImageButton button) {
        assertEquals(art, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(enabled, button.isEnabled());
    }
}
