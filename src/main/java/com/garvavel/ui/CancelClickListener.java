package com.garvavel.ui;

import android.view.View;

/** Closes the unbind confirmation (dialog 16) and leaves the account bound. */
final class CancelClickListener implements View.OnClickListener {
	final SettingAccountManageActivity activity;

	CancelClickListener(SettingAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(16);
	}
}
