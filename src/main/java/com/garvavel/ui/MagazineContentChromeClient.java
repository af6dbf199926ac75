package com.garvavel.ui;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Overrides only onShowCustomView; everything else keeps the WebChromeClient defaults.
 */
final class MagazineContentChromeClient extends WebChromeClient {

	final MagazineContentActivity activity;

	MagazineContentChromeClient(MagazineContentActivity activity) {
		this.activity = activity;
	}

	// Custom views requested by the page are not shown
	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
	}

}
