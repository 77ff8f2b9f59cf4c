/*
 * Shows a single web page inside the app. onCreate inflates the layout, finds the WebView and
 * loads whatever URL the launching intent carried, once, at creation.
 */
package com.elrovan.into_android.utils.navigation;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrovan.into_android.R;

/**
 * Shows the page given in the "url" extra, e.g. the user agreement or the privacy policy.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);
        // Links stay inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
