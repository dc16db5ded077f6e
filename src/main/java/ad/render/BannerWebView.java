/*
 * Shows a banner's HTML with JavaScript on and turns the view's events into AdViewListener calls.
 * A page navigation becomes onJump instead of loading, and a touch that goes down then up becomes
 * onClicked. Window visibility goes to onVisibilityChanged, and detaching from the window calls
 * onClose. Every call checks the public listener field first, so events that come before it is set
 * are dropped.
 */
package ad.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.report.RequestParams;
import event.AdEventSource.AdViewListener;

/**
 * A banner's HTML: the page's navigations are jumps, a tap is a click with its coordinates, and
 * leaving the window closes the banner.
 */
@SuppressLint("ViewConstructor")
public class BannerWebView extends WebView {
    public AdViewListener listener;
    /**
     * Keeps the last ACTION_DOWN point and is reused across gestures, so an UP reports whatever
     * down point was stored last.
     */
    private final RequestParams touch = new RequestParams();

    public BannerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onJump(url);
                }
                // Returning true stops the web view from loading the URL itself, so the banner
                // page never navigates away.
                return true;
            }
        });
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touch.downX = String.valueOf((int) event.getX());
            touch.downY = String.valueOf((int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // A new object for each click, holding whole-pixel coordinates in the view's own space
            // plus its size and time, all as strings.
            RequestParams params = new RequestParams();
            params.downX = touch.downX;
            params.downY = touch.downY;
            params.upX = String.valueOf((int) event.getX());
            params.upY = String.valueOf((int) event.getY());
            params.height = String.valueOf(getHeight());
            params.width = String.valueOf(getWidth());
            params.timestamp = String.valueOf(System.currentTimeMillis());
            listener.onClicked(params);
        }
        // The event always goes on to the web view, so the page's own taps and scrolling still
        // work.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onClose();
        }
    }
}
