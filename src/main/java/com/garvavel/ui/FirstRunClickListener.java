package com.garvavel.ui;

import android.view.View;

/** "Select all" on the second page: picks every channel and confirms. */
final class FirstRunClickListener implements View.OnClickListener {
	final FirstRunActivity activity;

	FirstRunClickListener(FirstRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectAll();
	}
}
