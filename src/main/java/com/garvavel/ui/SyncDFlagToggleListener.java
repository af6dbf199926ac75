package com.garvavel.ui;

import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;
import com.mq.widget.StateListener;

/**
 * 开关切换后保存设置
 * 
 * 
 */
final class SyncDFlagToggleListener implements StateListener {
	final SettingSyncActivity activity;

	SyncDFlagToggleListener(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean newOn) {
		// Same flagD field as ModifyPwdDFlagToggleListener. Nothing is saved while settings is
		// null.
		if (GarvaVelManager.settings != null) {
			GarvaVelManager.settings.syncEnabled = newOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}
}
