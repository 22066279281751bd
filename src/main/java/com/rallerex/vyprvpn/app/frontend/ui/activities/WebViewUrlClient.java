package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
* loads urls in the webview instead of launching the browser
*/
final class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;

    private WebViewUrlClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    /**
     * The byte parameter only selects this overload. It forwards to the private constructor.
     */
    WebViewUrlClient(WebViewActivity webViewActivity, byte b) {
        this(webViewActivity);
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
