/*
 * Maps three broadcast actions to main-screen work. A data-set change reloads modules and posts
 * message 9. A user registration only reloads modules. A finished change posts message 10. Any
 * other action is ignored.
 */
package com.garvavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DataChangeReceiver extends BroadcastReceiver {
	final MainModuleActivity activity;

	DataChangeReceiver(MainModuleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (action.equals("android.intent.action.garvavel.notifyDataSetChanged")) {
			activity.reloadModules();
			MainModuleActivity.sendEmptyMessage(9);
		} else if (action.equals("android.intent.action.garvavel.userregist")) {
			activity.reloadModules();
		} else if (action.equals("android.intent.action.garvavel.finishDataSetChanged")) {
			MainModuleActivity.sendEmptyMessage(10);
		}
	}
}
