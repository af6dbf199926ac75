package com.garvavel.ui;

import android.view.View;

/** Dialog 2's Cancel: stays on the first-run screen. */
final class FirstRunDismissListener implements View.OnClickListener {
	final FirstRunActivity activity;

	FirstRunDismissListener(FirstRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(2);
	}
}
