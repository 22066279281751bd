package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
* loads urls in the webview instead of launching the browser
*/
final class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewUrlClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    /**
     * Loading the URL here and returning true keeps navigation inside this WebView.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
