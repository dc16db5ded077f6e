/*
 * Activity that shows a page in a WebView with JavaScript and DOM storage enabled. onCreate loads
 * the url extra and offers each link to UrlRouter first. Downloads are passed to an outside
 * ACTION_VIEW handler. The closeMode extra picks the visible button: 1 shows a back button that
 * steps through page history, and any other value shows a close button that leaves at once. Each
 * exit through these handlers finishes the back press and then calls
 * Services.getCore().setWebViewVisible(false).
 */
package com.nf.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.nf.common.lib.R;

import services.Services;
import browser.UrlRouter;

public class WebviewActivity extends Activity {
    public WebView  webView;
    public View closeView;
    public Button closeButton;
    public Button backButton;
    @Override
    public void onBackPressed() {
        if (webView == null) {
            super.onBackPressed();
            Services.getCore().setWebViewVisible(false);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
                Services.getCore().setWebViewVisible(false);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request) {
                String url = request.getUrl().toString();
                // URLs the router handles, or fails on, are not loaded in the view.
                try {
                    if (UrlRouter.handleUrl(WebviewActivity.this, url)) {
                        return true;
                    }
                } catch (Throwable e) {
                    return true;
                }
                // Unhandled URLs go to the default client behaviour, which returns false and lets
                // the WebView load them itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // Nothing is saved here: the URL is handed to whatever app handles ACTION_VIEW, and the
        // other download details are ignored.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            WebviewActivity.this.openUrl(url, userAgent, contentDisposition, mimetype, contentLength);
        });

        Intent intent = getIntent();
        closeView = findViewById(R.id.close_view);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(this.getResources().getDimension(R.dimen.close_view_corner_radius));
        // ARGB colour with 0x99 alpha, giving a semi-transparent black rounded background behind
        // the buttons.
        drawable.setColor(0x99000000);
        closeView.setBackground(drawable);
        closeButton = findViewById(R.id.close_view_btn);
        backButton = findViewById(R.id.back_btn);

        // A missing closeMode defaults to 0, which selects the close-button layout.
        int closeMode = intent.getIntExtra("closeMode", 0);
        if (closeMode == 1) {
            backButton.setOnClickListener((view) -> {
                WebviewActivity.this.onBackClick(view);
            });
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setOnClickListener(v -> {
                WebviewActivity.this.onCloseClick(v);
            });
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        String url = intent.getStringExtra("url");
        webView.loadUrl(url);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(View view) {
        // Calls the superclass directly, so the close button leaves even when the page has
        // history, unlike the back button.
        super.onBackPressed();
        Services.getCore().setWebViewVisible(false);
    }

    /**
     * Only the URL is used. FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task. If no app
     * can handle the URI, startActivity throws ActivityNotFoundException.
     */
    private void openUrl(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
