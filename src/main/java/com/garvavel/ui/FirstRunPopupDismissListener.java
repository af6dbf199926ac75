package com.garvavel.ui;

import android.view.View;

/** Dialog 2's OK: leaves the app from the first-run screen. */
final class FirstRunPopupDismissListener implements View.OnClickListener {
	final FirstRunActivity activity;

	FirstRunPopupDismissListener(FirstRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(2);
		activity.finish();
	}
}
