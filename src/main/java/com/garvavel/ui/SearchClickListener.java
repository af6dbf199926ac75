/*
 * Starts a page-1 search on click only when searchKeyword is non-empty. A null or empty keyword
 * does nothing.
 */
package com.garvavel.ui;

import android.text.TextUtils;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final MainModuleActivity activity;

	SearchClickListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (TextUtils.isEmpty(activity.searchKeyword)) 
			return;

		MainModuleActivity.searchPage(activity, 1);
	}
}
