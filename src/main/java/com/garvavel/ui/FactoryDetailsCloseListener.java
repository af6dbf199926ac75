package com.garvavel.ui;

import android.view.View;

final class FactoryDetailsCloseListener implements View.OnClickListener {
	final FactoryDetailsActivity activity;

	FactoryDetailsCloseListener(FactoryDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
