package com.tornerel.tax.td.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.tornerel.tax.R;

import app.support.UrlAction;
import browser.BrowserWebViewClient;

/**
 * The ad SDK's in-app browser (UrlAction.OPEN_IN_APP_BROWSER): shows the URL of its
 * intent; BrowserWebViewClient routes the links and sets the back and forward arrows.
 */
public class TaxBrowser extends Activity {
    public WebView webView;
    public ImageButton backButton;
    public ImageButton forwardButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tornerel_browser);
        webView = findViewById(R.id.tornerel_browser_webview);
        backButton = findViewById(R.id.tornerel_browser_back);
        forwardButton = findViewById(R.id.tornerel_browser_forward);
        backButton.setOnClickListener(v -> webView.goBack());
        forwardButton.setOnClickListener(v -> webView.goForward());
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra(UrlAction.EXTRA_URL));
    }
}
