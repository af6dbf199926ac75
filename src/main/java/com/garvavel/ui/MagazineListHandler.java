/*
 * Updates the magazine list controller from posted codes while a list adapter exists. Code 72
 * moves to page arg1, or to page 2 when flag is set. Code 2 marks the controller not ready and
 * refreshes. Code 85 marks it ready, refreshes and returns to the stored position.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

final class MagazineListHandler extends Handler {

	final MagazineListActivity activity;

	MagazineListHandler(MagazineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.listAdapter != null) {
			switch (msg.what) {
				case 72:
					if (activity.flag) {
						activity.controller.setCurrentPage(2);
					} else {
						activity.controller.setCurrentPage(msg.arg1);
					}
					break;
				case 2:
					activity.controller.setReady(false);
					activity.refreshList();
					break;
				case 85:
					activity.controller.setReady(true);
					activity.refreshList();
					activity.controller.setCurrentPage(activity.position);
					break;
			}
		}
	}

}
