/*
 * When the story page finishes loading, posts message 14 to the static
 * StoryContentActivity.handler after 500 ms, which hides the loading view; nothing is sent if the
 * web view or the handler is null.
 */
package com.garvavel.ui;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mq.common.AppUtils;

final class StoryContentWebClient extends WebViewClient {
    final StoryContentActivity activity;

    StoryContentWebClient(StoryContentActivity storycontentactivity) {
        this.activity = storycontentactivity;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        if (!(this.activity.webView == null || StoryContentActivity.handler == null)) {
            Message msg = new Message();
            msg.what = 14;
            StoryContentActivity.handler.sendMessageDelayed(msg, 500L);
        }
        AppUtils.doNothing();
    }
}
