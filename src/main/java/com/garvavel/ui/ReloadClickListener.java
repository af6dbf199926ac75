package com.garvavel.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final MainModuleHandler handler;

	ReloadClickListener(MainModuleHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		// Each click moves searchPage on by one, then requests that page.
		MainModuleActivity.searchPage ++;

		handler.activity.searchModules(MainModuleActivity.searchPage);
	}
}
