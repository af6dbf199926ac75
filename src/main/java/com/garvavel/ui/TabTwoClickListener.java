/*
 * Switches the book store list to its second tab: only when the first tab is current and no
 * request is pending, it reloads from the first page with tab value 1 and moves the shadow
 * background from the load-more button to the clicked view.
 */
package com.garvavel.ui;

import android.view.View;

final class TabTwoClickListener implements View.OnClickListener {
	final BookStoreListActivtiy activity;

	TabTwoClickListener(BookStoreListActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.startPos == 0) {
			if (!this.activity.requesting) {
				this.activity.startPos = 1;
				BookStoreListActivtiy.reloadFirstPage(this.activity, 1L);
				this.activity.loadMoreButton
						.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				view.setBackgroundDrawable(this.activity.shadowDrawable);
			}
		}
	}
}
