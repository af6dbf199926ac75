/*
 * Switches the book store list to its first tab: only when the second tab is current and no
 * request is pending, it reloads from the first page with tab value 0 and moves the shadow
 * background from the search button to the clicked view.
 */
package com.garvavel.ui;

import android.view.View;

final class TabOneClickListener implements View.OnClickListener {
	final BookStoreListActivtiy activity;

	TabOneClickListener(BookStoreListActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A click on the tab already shown, or one made while a request is pending, is ignored, so
		// no second load overlaps the first.
		if (this.activity.startPos == 1) {
			if (!this.activity.requesting) {
				this.activity.startPos = 0;
				BookStoreListActivtiy.reloadFirstPage(this.activity, 0L);
				this.activity.searchButton
						.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				view.setBackgroundDrawable(this.activity.shadowDrawable);
				this.activity.startPos = 0;
			}
		}
	}
}
