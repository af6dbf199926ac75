/*
 * Keeps search state in step with the search box. Before each edit, the results are cleared and
 * the adapter notified. During the edit, the new text becomes searchKeyword. Afterwards, listMode
 * resets to 1, the empty view shows and the footer hides, so the next results are treated as a
 * first page.
 */
package com.garvavel.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final MainModuleActivity activity;

	SearchTextWatcher(MainModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		MainModuleActivity.listMode = 1;

		activity.emptyView.setVisibility(View.VISIBLE);
		activity.footerView.setVisibility(View.GONE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.searchResults.clear();
		
        activity.searchAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.searchKeyword = s;
	}
}
