/*
 * Keeps the links followed in the WebActivity's web view inside that view by loading them there,
 * and hides the bottom bar once a page finishes.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebActivityClient extends WebViewClient {
    final WebActivity activity;

    WebActivityClient(WebActivity webactivity) {
        this.activity = webactivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (this.activity.bottomBar != null) {
            this.activity.bottomBar.setVisibility(8);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl tells the WebView that the app has handled the URL itself.
        view.loadUrl(url);
        return true;
    }
}
