package com.garvavel.ui;

import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;
import com.mq.widget.StateListener;

/**
 * 开关切换后保存设置
 * 
 * 
 */
final class SyncAutoSyncToggleListener implements StateListener {
	final SettingSyncActivity activity;

	SyncAutoSyncToggleListener(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean newOn) {
		// Same syncEnabled field as ModifyPwdSyncToggleListener. Nothing is saved while settings is
		// null.
		if (GarvaVelManager.settings != null) {
			GarvaVelManager.settings.syncEnabled = newOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}
}
