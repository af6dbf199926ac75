/*
 * Applies the keep-screen-on toggle to SettingMoreActivity's window at once and stores the choice
 * as keepScreenOn.
 */
package com.garvavel.ui;

import android.view.Window;
import android.view.WindowManager;

import com.mq.settings.AppSettings;
import com.mq.widget.StateListener;

final class MoreKeepScreenToggleListener implements StateListener {
	final SettingMoreActivity activity;

	MoreKeepScreenToggleListener(SettingMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean newOn) {
		Window window = activity.getWindow();
		if (newOn) {
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// The window flag changes even when settings is null; only the saved value is skipped
		// then.
		if (activity.settings != null) {
			activity.settings.keepScreenOn = newOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}
}
