/*
 * Reacts to the article page finishing in the WebView: it lets network images load, shows the link
 * view when the article has an author, notifies the activity, and then posts message 80 to the
 * activity's handler after 500 ms.
 */
package com.garvavel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mq.common.AppUtils;

final class ArticleWebClient extends WebViewClient {
    final ArticleContentActivity activity;

    ArticleWebClient(ArticleContentActivity articlecontentactivity) {
        this.activity = articlecontentactivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.activity.contentWebView != null) {
            // Network images are unblocked only now, after the page itself has loaded.
            this.activity.contentWebView.getSettings().setBlockNetworkImage(false);
            if (!AppUtils.isBlank(this.activity.article.author)) {
                this.activity.linkView.setVisibility(0);
            }
        }
        this.activity.afterPageLoaded();
        if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessageDelayed(80, 500L);
        }
    }
}
