/*
 * Cancels loading of an item in the image list. It clears the manager's tasks for this feedId and
 * removes dialog 1, the progress dialog that ImageListClickListener shows while an item loads.
 */
package com.garvavel.ui;

import android.view.View;

import com.garvavel.manager.GarvaVelManager;

final class ImageListDialogClickListener implements android.view.View.OnClickListener {

    final ImageListActivity activity;

    ImageListDialogClickListener(ImageListActivity imagelistactivity) {
        super();
        activity = imagelistactivity;
    }

    public final void onClick(View view) {
    	GarvaVelManager.clearTasks(13, 2, activity.feedId);
        activity.removeDialog(1);
    }
}
