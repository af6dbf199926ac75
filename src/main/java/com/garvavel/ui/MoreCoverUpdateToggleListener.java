package com.garvavel.ui;

import com.mq.settings.AppSettings;
import com.mq.widget.StateListener;

/**
 * 开关切换后保存设置
 * 
 * 
 */
final class MoreCoverUpdateToggleListener implements StateListener {
	final SettingMoreActivity activity;

	MoreCoverUpdateToggleListener(SettingMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean newOn) {
		// Null settings means the toggle is not saved. Otherwise autoUpdateCover is stored immediately.
		if (activity.settings != null) {
			activity.settings.autoUpdateCover = newOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}
}
