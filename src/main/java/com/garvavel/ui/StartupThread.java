/*
 * Background thread started by CommonHandler that calls GoogleService.syncRecords and then
 * GarvaVelManager.destroy, in that order, off the UI thread.
 */
package com.garvavel.ui;

import androidservice.GoogleService;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;

/**
 *
 * 同步记录后销毁管理器的线程
 */
final class StartupThread extends Thread {
	final CommonHandler handler;

	StartupThread(CommonHandler commonhandler) {
		super();
		handler = commonhandler;
	}

	@Override
	public final void run() {
		GoogleService.syncRecords();
		GarvaVelManager.destroy();
		AppUtils.doNothing();
	}
}
