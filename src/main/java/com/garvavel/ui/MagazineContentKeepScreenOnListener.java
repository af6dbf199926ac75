/*
 * Applies the keep-screen-on toggle to the window flag at once and, when settings are loaded,
 * stores the choice and saves them. With a null mSettings the window still changes, but the choice
 * is not saved.
 */
package com.garvavel.ui;

import android.view.Window;
import android.view.WindowManager;

import com.mq.settings.AppSettings;
import com.mq.widget.ToggleListener;

final class MagazineContentKeepScreenOnListener implements ToggleListener {

	final MagazineContentActivity activity;

	MagazineContentKeepScreenOnListener(MagazineContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onToggle(boolean isToggleOn) {
		Window window = activity.getWindow();
		if (isToggleOn) {
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		if (activity.mSettings != null) {
			activity.mSettings.keepScreenOn = isToggleOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}

}
