/*
 * Background task that checks AppUtils.hasLauncherShortcut. If no shortcut exists, it starts
 * MyService with the KEY_NOTIFICATION_CUTICON flag and the KEY_NOTIFICATION value. It returns null
 * and has no onPostExecute, so nothing runs on the UI thread afterwards.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.mq.common.AppUtils;
import com.mq.service.MyService;

final class StartNotificationServiceTask extends AsyncTask<Object, Void, Object>{
	final MainActivity activity;

	StartNotificationServiceTask(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		if (!AppUtils.hasLauncherShortcut(activity)) {
			Intent intent = new Intent();  
			intent.putExtra("KEY_NOTIFICATION_CUTICON", true);
			intent.putExtra("KEY_NOTIFICATION", "push_shortcuticon_msg");
			intent.setClass(activity, MyService.class);
			activity.startService(intent);
		}
		return null;
	}
	
}
