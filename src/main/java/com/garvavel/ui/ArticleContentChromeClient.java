/*
 * Chrome client for ArticleContentActivity whose onShowCustomView has an empty body, so the view
 * and callback it receives are left untouched.
 */
package com.garvavel.ui;

import android.view.View;
import android.webkit.WebChromeClient;

final class ArticleContentChromeClient extends WebChromeClient {
	final ArticleContentActivity activity;

	ArticleContentChromeClient(ArticleContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		// 不处理自定义视图
	}
}
