package com.garvavel.ui;

import com.mq.settings.AppSettings;
import com.mq.widget.StateListener;

/**
 * 开关切换后保存设置
 * 
 * 
 */
final class MoreDoubleTapToggleListener implements StateListener {
	final SettingMoreActivity activity;

	MoreDoubleTapToggleListener(SettingMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean newOn) {
		// Null settings means the toggle is not saved. Otherwise finishOnDoubleTap is stored immediately.
		if (activity.settings != null) {
			activity.settings.finishOnDoubleTap = newOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}
}
