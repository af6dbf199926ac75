/*
 * Passes the text typed into the search field to the book store list as "Extra_Search_Key" and
 * finishes the search screen, so back returns past it. Empty input is passed on as an empty
 * string.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.View;

final class SearchSubmitClickListener implements View.OnClickListener {
	final BookStoreSearchActivtiy activity;

	SearchSubmitClickListener(BookStoreSearchActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String key = this.activity.searchInput.getEditableText().toString();
		Intent intent = new Intent();
		intent.setClass(this.activity.getApplicationContext(),
				BookStoreListActivtiy.class);
		intent.putExtra("Extra_Search_Key", key);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		this.activity.finish();
	}
}
