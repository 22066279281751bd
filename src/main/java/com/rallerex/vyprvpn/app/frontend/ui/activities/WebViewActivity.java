/*
 * launch puts a URL in the url extra and starts this activity. onCreate then makes a bare WebView
 * the whole screen and loads that URL.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web page inside the app, for builds where external browsers are not used. It is not a
 * VyprActivity, so pages such as the terms of service open while logged out.
 */
public class WebViewActivity extends Activity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // This key must match the one onCreate reads back.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Page navigation inside the view goes through WebViewUrlClient, which is given this
        // activity.
        webView.setWebViewClient(new WebViewUrlClient(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
