/*
 * Exit handler that closes the common dialog and sends message 2, carrying the activity's state,
 * to GoogleService. It then finishes the activity and hides the banner.
 */
package com.garvavel.ui;

import android.os.Message;
import android.view.View;

import androidservice.GoogleService;

import com.garvavel.manager.GarvaVelManager;

final class ExitClickListener implements View.OnClickListener {
	final MainModuleActivity activity;

	ExitClickListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.commonDialog != null && activity.commonDialog.isShowing()) {
			activity.commonDialog.dismiss();
		}
		Message message = new Message();
		message.arg1 = activity.getState();
		message.what = 2;
		GoogleService.sendToHandler(message);
		activity.finish();
		if (activity.bannerContainer != null && MainModuleActivity.bannerView != null) {
			MainModuleActivity.bannerView.setVisibility(View.GONE);
		}
		// Cleanup is skipped when keepRunning is set or the manager is already destroyed.
		// Otherwise the session is marked closed and teardown runs on ExitCleanupThread.
		if (!GarvaVelManager.destroyed && !activity.keepRunning) {
			MainModuleActivity.setSessionClosed(activity);
			new ExitCleanupThread(this).start();
		}
	}
}
