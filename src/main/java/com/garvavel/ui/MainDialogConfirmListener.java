/*
 * Confirm handler that clears the manager's tasks matching the activity's request type, pending
 * task state and category. It then removes dialog 8 and resets the static requestState to 0.
 */
package com.garvavel.ui;

import android.view.View;

import com.garvavel.manager.GarvaVelManager;

final class MainDialogConfirmListener implements View.OnClickListener {
	final MainModuleActivity activity;

	MainDialogConfirmListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		GarvaVelManager.clearTasks(activity.requestType,
				activity.pendingTaskState, activity.categoryId2);
		activity.removeDialog(8);
		MainModuleActivity.requestState = 0;
	}
}
