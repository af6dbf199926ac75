/*
 * Closes the book store list activity when the view it is set on is clicked.
 */
package com.garvavel.ui;

import android.view.View;

final class BookStoreCloseClickListener implements View.OnClickListener {
	final BookStoreListActivtiy activity;

	BookStoreCloseClickListener(BookStoreListActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
