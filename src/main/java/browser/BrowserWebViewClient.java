/*
 * Drives an in-app WebView. After each page load it redraws the back and forward arrow drawables
 * from the view's history. Clicked links go to a UrlRouter that is limited to a fixed set of
 * external actions. When the router opens a link as in-app browsing, the link loads in the same
 * WebView; any other action it opens closes the browser. Load errors are only logged.
 */
package browser;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.td.common.util.TaxBrowser;

import java.util.EnumSet;

import app.support.UrlAction;

public class BrowserWebViewClient extends WebViewClient {

    public TaxBrowser browser;

    /**
     * These are the actions the router is allowed to take for a link clicked in this browser.
     */
    public static final EnumSet<UrlAction> EXTERNAL_URL_TYPES = EnumSet.of(
            UrlAction.HANDLE_PHONE_SCHEME,
            UrlAction.OPEN_APP_MARKET,
            UrlAction.OPEN_IN_APP_BROWSER,
            UrlAction.HANDLE_SHARE_TWEET,
            UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
            UrlAction.FOLLOW_DEEP_LINK);

    public BrowserWebViewClient(TaxBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each arrow is drawn enabled only while the WebView has history to go that way.
        if (view.canGoBack()) {
            ArrowIcon.LEFT_ARROW.createDrawable(browser);
        } else {
            ArrowIcon.UNLEFT_ARROW.createDrawable(browser);
        }
        if (view.canGoForward()) {
            ArrowIcon.RIGHT_ARROW.createDrawable(browser);
        } else {
            ArrowIcon.UNRIGHT_ARROW.createDrawable(browser);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The forward arrow is drawn disabled as soon as a page starts; onPageFinished redraws it
        // from canGoForward once loading ends.
        ArrowIcon.UNRIGHT_ARROW.createDrawable(browser);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false for a null or empty URL lets the WebView handle it itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UrlRouter.Options options = UrlRouter.defaultOptions();

        // The router gets its own copy, so nothing it does can change the shared static set.
        EnumSet<UrlAction> allowedTypes = EnumSet.copyOf(EXTERNAL_URL_TYPES);

        UrlRouter router = new UrlRouter(allowedTypes, new UrlRouter.Callback() {
            @Override
            public void onIgnored(String path, UrlAction type) {
            }

            @Override
            public void openUrl(String path, UrlAction type) {
                // In-app browsing loads the link in this browser's own WebView; every other action
                // closes the browser.
                if (type.equals(UrlAction.OPEN_IN_APP_BROWSER)) {
                    browser.webView.loadUrl(path);
                } else {
                    browser.finish();
                }
            }
        }, options, true, null);
        // The router's answer is the override result: true stops the WebView from loading the URL,
        // and false lets it load.
        return router.route(browser.getApplicationContext(), url, true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.d("adsdk", "TPBrowser error: " + description);
    }
}
