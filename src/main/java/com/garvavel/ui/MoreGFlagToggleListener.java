package com.garvavel.ui;

import com.mq.settings.AppSettings;
import com.mq.widget.StateListener;

/**
 * 开关切换后保存设置
 * 
 * 
 */
final class MoreGFlagToggleListener implements StateListener {
	final SettingMoreActivity activity;

	MoreGFlagToggleListener(SettingMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean newOn) {
		// Null settings means the toggle is not saved. Otherwise flagG is stored immediately.
		if (activity.settings != null) {
			activity.settings.finishOnDoubleTap = newOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}
}
