/*
 * Worker thread started on exit. It tears down GarvaVelManager away from the UI thread and
 * measures how many milliseconds destroy takes.
 */
package com.garvavel.ui;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;

final class ExitCleanupThread extends Thread {
	final ExitClickListener owner;

	ExitCleanupThread(ExitClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
		final long startTime = System.currentTimeMillis();
		GarvaVelManager.destroy();
		final long time = System.currentTimeMillis() - startTime;
		String str = "DestoryAppManage：耗时：" + time;
		AppUtils.doNothing();
	}

}
