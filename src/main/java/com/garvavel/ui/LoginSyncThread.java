/*
 * Merges the categories stored in the database into the activity's account list on a background
 * thread, then reports success. The first pass drops each local entry whose type and id pair is
 * absent from the database set. The second pass adds each database entry not already listed and
 * clears the duplicates. Roots of type 100 and 98 are inserted at the front if missing. The thread
 * finishes by sending message 70 to the login handler and broadcasting for sync.
 */
package com.garvavel.ui;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.LocalItem;

import java.util.ArrayList;

final class LoginSyncThread extends Thread {

	final LoginActivity activity;

	LoginSyncThread(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList<LocalItem> accounts = new ArrayList<LocalItem>();
		GarvaVelManager.getInstance();
		GarvaVelManager.getDbHelper().getCategories(accounts);
		int count = accounts.size();
		// An empty database result skips both passes, so only the root checks apply.
		if (count > 0) {
			boolean contained = false;
			LocalItem item = null;
			for (int x = activity.accounts.size() - 1; x >= 0; x--) {
				contained = false;
				item = activity.accounts.get(x);
				for (int y = count - 1; y >= 0; y--) {
					LocalItem other = accounts.get(y);
					if (other.type == item.type && other.id == item.id) {
						contained = true;
						break;
					}
				}

				//从云端删除后,如果本地有,直接移除本地记录
				if (!contained) {
					((GarvaVelApplication) activity.getApplication()).removeTask(x);
					item.clear();
				}
			}

			// oldCount limits the inner loop to entries present before this pass, so items
			// appended below are never compared with each other.
			int oldCount = activity.accounts.size();
			for (int x = 0; x < count; x++) {
				contained = false;
				item = accounts.get(x);
				for (int y = oldCount - 1; y >= 0; y--) {
					LocalItem other = activity.accounts.get(y);
					if (item.type == other.type && item.id == other.id) {
						contained = true;
						break;
					}
				}

				//如果本地重复,直接清除本次同步的记录
				if (contained) {
					item.clear();
				} else {//同步过来的记录添加到列表
					activity.accounts.add(item);
					AppUtils.addToCategory(item, GarvaVelManager.appContext);
				}
			}
		}

		boolean contained = false;
		for (int x = 0; x < activity.accounts.size(); x++) {
			if (activity.accounts.get(x).type == 100) {
				contained = true;
				break;
			}
		}

		if (!contained) {
			LocalItem category = ((GarvaVelApplication) activity.getApplication()).getTrashRoot();
			activity.accounts.add(0, category);
		}

		contained = false;
		for (int x = 0; x < activity.accounts.size(); x++) {
			if (activity.accounts.get(x).type == 98) {
				contained = true;
				break;
			}
		}

		if (!contained) {
			LocalItem category = ((GarvaVelApplication) activity.getApplication()).getDefaultRoot2();
			// Both roots are inserted at index 0 and type 98 is checked second, so if both are
			// added, type 98 ends up ahead of type 100.
			activity.accounts.add(0, category);
			AppUtils.addToCategory(category, activity);
		}

		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(70);
		}

		accounts.clear();
		activity.loginThread.interrupt();

		//发送广播
		activity.sendBroadcastToSync();
		AppUtils.doNothing();
	}

}
