/*
 * Shows a URL full screen in a WebView when launched with intent extras, and tracks when the page
 * has finished loading. onCreate reads the URL, request id, pid and a serialized BidResponse from
 * the intent, finishes at once if no URL is present, then configures the WebView and loads the
 * URL. A WebViewClient counts navigations in progress and sets the public loadFinished flag
 * through the static setLoadFinished once the count drops back to zero. The back key steps back
 * through the WebView history and closes the activity only when there is no history left.
 */
package com.tornerel.tax.td.adx.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerel.tax.R;

import java.lang.reflect.Method;

import app.device.AdUtils;

import ads.BidResponse;

public class InnerWebViewActivity extends Activity {

	/**
	 * Set only by setLoadFinished from the WebViewClient; once true, later page finishes no longer
	 * call the setter.
	 */
	public boolean loadFinished = false;

    @Override
    public void onBackPressed() {
    	AdUtils.W("InnerSDK", "onBackPressed");
    	WebView webView = findViewById(R.id.tp_inner_activity_webview);
        // Falls back to finish() only when the WebView history is empty, so back first walks
        // through pages opened inside the ad.
        if (webView.canGoBack()) {
        	webView.goBack();
        } else {
        	finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // requestWindowFeature must come before setContentView, or the framework rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tornerel_activity_inner_web_view);
        Intent intent = getIntent();
        String url = null;
        String requestId = null;
        BidResponse bidResponse = null;
        String pid = null;
        // A failing extra lookup, such as a BidResponse that cannot be deserialized, is only
        // logged, and the values read before it are kept.
        try {
            if(intent != null) {
                url = intent.getStringExtra("inner_adx_url");
                requestId = intent.getStringExtra("inner_adx_request_id");
                pid = intent.getStringExtra("inner_adx_pid");
                bidResponse = (BidResponse) intent.getSerializableExtra("inner_adx_tp");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        AdUtils.W("InnerSDK", "onCreate url:"+url + " requestId:"+requestId + " pid:"+pid);
        // Only a missing URL ends the activity; requestId, pid and bidResponse may stay null and
        // the page still loads.
        if(url == null) {
        	finish();
        	return;
        }
        WebView webView = findViewById(R.id.tp_inner_activity_webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        
        // The app-cache settings are applied only below API 33, where those WebSettings methods
        // are still available.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCacheMaxSize(1048576L);
            webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setSavePassword(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");  
        webView.removeJavascriptInterface("accessibilityTraversal");  

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Each optional setting sits in its own try block so that a failure in one does not skip
        // the later ones or the page load.
        try {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Called through reflection, and any failure is ignored, so zoom controls simply stay
            // as they were if the method cannot be invoked.
            Method setDisplayZoomControls = WebSettings.class.getDeclaredMethod("setDisplayZoomControls", boolean.class);
            setDisplayZoomControls.setAccessible(true);
            setDisplayZoomControls.invoke(webSettings, false);
        } catch (Exception ignored) {
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
        	// Counts navigations still in progress: each overridden URL load adds one,
        	// onPageStarted raises it to at least one, and each finished page subtracts one. For
        	// example, a start (1), a redirect (2) and two finishes (1, then 0) mark the load
        	// finished only at the second finish.
        	public int pendingPageLoads = 0; 
        	@Override
            public void onPageFinished(WebView view, String url) {
        		pendingPageLoads -= 1;
                if(pendingPageLoads == 0 && !loadFinished) {
                    setLoadFinished(InnerWebViewActivity.this, true);
                }
            }
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		pendingPageLoads += 1;
        		// Returns the default decision, so the WebView still loads the URL itself; the
        		// count only rises here.
        		return super.shouldOverrideUrlLoading(view, url);
        	}
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		pendingPageLoads = Math.max(pendingPageLoads, 1);
        	}
        });
    }

    /**
     * Static helper that stores the flag on the given activity and returns the same value it was
     * given.
     */
    public static boolean setLoadFinished(InnerWebViewActivity activity, boolean loadFinished) {
        activity.loadFinished = loadFinished;
        return loadFinished;
    }
}
