package com.garvavel.ui;

import android.content.Intent;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.model.LocalItem;

import java.util.ArrayList;

/**
 * Applies the ticks of AddModuleActivity to the subscribed modules, as NotificationSyncThread does
 * for the search: unticked sources leave the list, ticked ones not yet in it are added. The list
 * is saved and the home screen told to reload it.
 */
final class AddModuleSyncThread extends Thread {
	final AddModuleActivity activity;

	AddModuleSyncThread(AddModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GarvaVelApplication app = (GarvaVelApplication) activity.getApplication();
		ArrayList items = activity.items;
		ArrayList tasks = app.getTasks();
		if (items == null) {
			return;
		}
		// Walks backwards so removing at i leaves the lower indices unchanged.
		for (int i = tasks.size() - 1; i >= 0; i--) {
			LocalItem task = (LocalItem) tasks.get(i);
			for (int j = 0; j < items.size(); j++) {
				LocalItem item = (LocalItem) items.get(j);
				if (item.type == task.type && item.id == task.id && !item.visible) {
					app.removeTask(i);
					break;
				}
			}
		}
		int size = tasks.size();
		for (int j = 0; j < items.size(); j++) {
			LocalItem item = (LocalItem) items.get(j);
			if (!item.visible) {
				continue;
			}
			boolean exist = false;
			for (int i = 0; i < size; i++) {
				LocalItem task = (LocalItem) tasks.get(i);
				if (item.type == task.type && item.id == task.id) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				tasks.add(new LocalItem(item));
				AppUtils.addToCategory(item, GarvaVelManager.appContext);
			}
		}
		GarvaVelManager.getDbHelper().replaceCategories(tasks);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.garvavel.notifyDataSetChanged");
		activity.sendBroadcast(intent);
	}
}
