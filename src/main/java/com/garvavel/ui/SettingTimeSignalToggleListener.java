package com.garvavel.ui;

import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;
import com.mq.widget.StateListener;

/**
 * 开关切换后保存设置
 * 
 * 
 */
final class SettingTimeSignalToggleListener implements StateListener {
	final SettingActivity activity;

	SettingTimeSignalToggleListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean newOn) {
		// With no loaded settings the toggle is not stored. Otherwise timeSignalEnabled is saved at once.
		if (GarvaVelManager.settings != null) {
			GarvaVelManager.settings.timeSignalEnabled = newOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}
}
