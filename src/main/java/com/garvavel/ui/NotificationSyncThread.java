/*
 * Reconciles the application's saved item list with the items selected in ArticleListAdapter2,
 * then stores and announces the result. Selections are matched to saved entries by type and id.
 * The first pass removes saved entries whose matching selection is not visible. The second pass
 * appends every visible selection not already saved. All of this runs only when the selection list
 * is non-empty.
 */
package com.garvavel.ui;

import android.content.Intent;

import com.eldarex.adapter.ArticleListAdapter2;
import com.mq.model.LocalItem;
import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;

import java.util.ArrayList;

final class NotificationSyncThread extends Thread {

	final MainModuleActivity activity;

	NotificationSyncThread(MainModuleActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ArrayList<LocalItem> markers = ArticleListAdapter2.getSelectedItems();
		ArrayList<LocalItem> favorites = ((GarvaVelApplication) activity
				.getApplication()).getTasks();
		if (markers != null && !markers.isEmpty()) {
			int markerSize = markers.size();
			// Walking backwards means removing at index i never shifts the entries still to be
			// visited.
			for (int i = favorites.size() - 1; i >= 0; i--) {
				int type = favorites.get(i).type;
				long id = favorites.get(i).id;
				for (int j = markerSize - 1; j >= 0; j--) {
					int type2 = markers.get(j).type;
					long id2 = markers.get(j).id;
					boolean visiable = markers.get(j).visible;
					if (type2 == type && id2 == id && !visiable) {
						((GarvaVelApplication) activity.getApplication())
								.removeTask(i);
						break;
					}
				}
			}
			boolean exist;
			// The size is read before appending, so each selection is compared only with entries
			// saved before this loop began.
			int feavoriteSize = favorites.size();
			LocalItem marker;
			for (int i = 0; i < markerSize; i++) {
				int type = markers.get(i).type;
				long id = markers.get(i).id;
				boolean visiable = markers.get(i).visible;
				marker = markers.get(i);
				if (!visiable) {
					continue;
				}
				exist = false;
				for (int j = feavoriteSize - 1; j >= 0; j--) {
					int type2 = favorites.get(j).type;;
					long id2 = favorites.get(j).id;
					if (type == type2 && id == id2) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					// A copy of the selection is saved, and the selection is also filed into its
					// category through AppUtils.
					favorites.add(new LocalItem(marker));
					AppUtils.addToCategory(marker,
							GarvaVelManager.appContext);
				}
			}
			// The whole reconciled list replaces the stored categories, and the broadcast then
			// tells listeners the data changed.
			GarvaVelManager.getInstance().getDbHelper().replaceCategories(favorites);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.garvavel.notifyDataSetChanged");
			activity.sendBroadcast(intent);
			activity.syncThread.interrupt();
			MainModuleActivity.clearSyncThread(activity);
			// Clearing the selections means a later run with nothing newly selected does no work.
			markers.clear();
			AppUtils.doNothing();
		}
	}
}
