package com.garvavel.ui;

import android.view.View;

/** The call dialog's no button. */
final class FactoryListDismissListener implements View.OnClickListener {
	final FactoryListActivity activity;

	FactoryListDismissListener(FactoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
