/*
 * Closes the search activity when the view it is set on is clicked.
 */
package com.garvavel.ui;

import android.view.View;

final class SearchCloseClickListener implements View.OnClickListener {
	final BookStoreSearchActivtiy activity;

	SearchCloseClickListener(BookStoreSearchActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
