/*
 * Starts a page-1 search when the keyboard's search action fires and searchKeyword is non-empty.
 * Other editor actions are ignored.
 */
package com.garvavel.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final MainModuleActivity activity;

	SearchEditorActionListener(MainModuleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
			{
				if (!TextUtils.isEmpty(activity.searchKeyword)) {
					MainModuleActivity.searchPage(activity, 1);
				}
			}
			break;
		}

		// Returning false for every action leaves the event unconsumed, so the editor's default
		// handling still runs.
		return false;
	}
}
