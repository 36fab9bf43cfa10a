/*
 * Loads the address carried by the launching intent into a full-screen WebView.
 */
package com.allanix.vbts.wallpaper.view.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.view.main.BaseActivity;

/**
 * Shows the page named by the "url" extra. Links followed from it stay in this view.
 */
public class WebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        // The launching intent must carry the "url" extra. It is the only input this screen reads.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
