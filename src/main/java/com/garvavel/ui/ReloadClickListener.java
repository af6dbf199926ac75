package com.garvavel.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final MainModuleHandler handler;

	ReloadClickListener(MainModuleHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		// Each click moves listMode on by one, then requests that page.
		MainModuleActivity.listMode ++;

		MainModuleActivity.searchPage(handler.activity, MainModuleActivity.listMode);
	}
}
