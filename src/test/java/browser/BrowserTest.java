package browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

// Robolectric's WebView records what it is asked to load and fetches nothing.
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    static final String PAGE = "http://127.0.0.1/landing";

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void innerWebViewShowsItsUrlAndSettlesOnceLoadsEnd() {
        InnerWebViewActivity activity = open(InnerWebViewActivity.class, new Intent()
                .putExtra("inner_adx_url", PAGE).putExtra("inner_adx_request_id", "r1").putExtra("inner_adx_pid", "p1"));
        WebView view = activity.findViewById(com.tornerel.tax.R.id.tp_inner_activity_webview);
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
        ShadowWebView view = shadowOf((WebView) activity.findViewById(com.tornerel.tax.R.id.tp_inner_activity_webview));
        view.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        view.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        assertTrue(open(InnerWebViewActivity.class, new Intent()).isFinishing());
    }
}
