/*
 * Mutable state for one download, shared by the worker, the handler and the broadcast receiver;
 * the receiver sets command, the worker polls it, and the handler nulls worker when it finishes
 * the task.
 */
package com.mq.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import java.io.File;

final class DownloadTask {
		final MyService service;
		
		Intent launchIntent = null;
		PendingIntent contentIntent = null;
		Notification notification = null;
		File tempFile = null;
		int notificationId = -1;
		Thread worker = null;
		long appId = -1;
		String fileName = "";
		String url = "";
		Short command = 1; // 默认执行下载
		String title = "";
		long totalBytes = 0L;
		
		File secondaryFile = null;
		public String secondaryName = "";
		String extraText = "";
		String extraTitle = "";
		long extraSize = 0L;
		
		DownloadTask( MyService service ) { this.service = service; };
	}
