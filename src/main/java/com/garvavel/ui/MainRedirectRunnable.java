/*
 * Runnable that leaves the launch screen. It opens the first-run screen when settings ask for it,
 * and otherwise opens the main module with ExtData_ifShowCover set. It then fades across and
 * finishes the launch screen.
 */
package com.garvavel.ui;

import android.content.Intent;

import com.garvavel.manager.GarvaVelManager;

final class MainRedirectRunnable implements Runnable {
	final MainActivity activity;

	MainRedirectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Intent intent = new Intent();
		if (GarvaVelManager.settings.needFirstRun) {
			intent.setClass(activity, FirstRunActivity.class);
		} else {
			intent.putExtra("ExtData_ifShowCover", true);
			intent.setClass(activity, MainModuleActivity.class);
		}
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		this.activity.finish();
	}
}
