/*
 * When the article page finishes loading, enables network images in the web view and shows the
 * original link button if the article has an author. It then marks the activity loaded and asks
 * the handler to load comments 500 ms later.
 */
package com.garvavel.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mq.common.AppUtils;

final class MagazineContentWebViewClient extends WebViewClient {

	final MagazineContentActivity activity;

	MagazineContentWebViewClient(MagazineContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.mWebView != null) {
			activity.mWebView.getSettings().setBlockNetworkImage(false);
			if (!AppUtils.isBlank(activity.mArticle.author)) {
				activity.mOriginalUrlButton.setVisibility(View.VISIBLE);
			}
		}

		MagazineContentActivity.markLoaded(activity);
		if (activity.mHandler != null) {
			activity.mHandler.sendEmptyMessageDelayed(80, 500);
		}
	}

}
