package com.mq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service: update check, APK download, module upload and download, the
 * shortcut prompt and the time signal, each asked for by an extra of the start intent.
 */
public class MyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
