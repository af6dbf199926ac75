/*
 * Handles a click on the image-news dialog by clearing the feed's queued tasks through the
 * manager, then removing dialog 1 from the activity.
 */
package com.garvavel.ui;

import android.view.View;

import com.garvavel.manager.GarvaVelManager;

final class ImageNewsDialogClickListener implements View.OnClickListener {

	final ImageNewsListActivity activity;

	ImageNewsDialogClickListener(ImageNewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GarvaVelManager.clearTasks(13, 2, activity.feedId);
		activity.removeDialog(1);
	}

}
