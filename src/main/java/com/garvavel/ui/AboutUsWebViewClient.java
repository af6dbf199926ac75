/*
 * Keeps every link the page follows inside the same WebView and, once a page finishes or fails to
 * load, hides the owning activity's progress bar and shows its web view. Both views are read from
 * the activity's fields at call time, so either may still be null and each is checked before use.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mq.common.AppUtils;

final class AboutUsWebViewClient extends WebViewClient {
	final AboutUsActivity activity;

	AboutUsWebViewClient(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL into the same view and returning true keeps navigation inside this
		// WebView instead of handing the link to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		AppUtils.doNothing();

		if (this.activity.progressBar != null)
			this.activity.progressBar.setVisibility(View.GONE);

		if (this.activity.webView != null)
			this.activity.webView.setVisibility(View.VISIBLE);

		super.onPageFinished(view, url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		String msg = "onReceivedError,errorCode=" + errorCode;
		AppUtils.doNothing();
		// An error ends the wait the same way a finished page does, so the progress bar never
		// stays on screen after a failed load.
		if (this.activity.progressBar != null)
			this.activity.progressBar.setVisibility(View.GONE);

		if (this.activity.webView != null)
			this.activity.webView.setVisibility(View.VISIBLE);
		
		super.onReceivedError(view, errorCode, description, failingUrl);

	}

}
