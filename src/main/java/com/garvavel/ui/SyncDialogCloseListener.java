/*
 * Removes dialog 5 from SettingSyncActivity, the dialog SyncAccountClickListener also removes
 * before clearing account data.
 */
package com.garvavel.ui;

import android.view.View;

final class SyncDialogCloseListener implements View.OnClickListener {
	final SettingSyncActivity activity;

	SyncDialogCloseListener(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(5);
	}
}
