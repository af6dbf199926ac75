/*
 * Deletes the image and cache directories on its own thread, clears SettingActivity's
 * updateChecking flag, then posts message 63 to the activity handler if one exists.
 */
package com.garvavel.ui;

import com.mq.common.AppUtils;
import com.mq.common.FileUtils;

final class ClearCacheThread extends Thread {
	final ClearCacheClickListener owner;

	ClearCacheThread(ClearCacheClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// 清理磁盘上的下载缓存和缓存目录
		FileUtils.deletePath(AppUtils.imageDir);
		FileUtils.deletePath(AppUtils.cacheDir);

		// 重置检测状态
		owner.activity.updateChecking = false;

		// 通知主线程，完成操作
		if (owner.activity.handler != null) {
			owner.activity.handler
					.sendEmptyMessage(63);
		}
	}
}
