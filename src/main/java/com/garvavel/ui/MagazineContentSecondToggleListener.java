/*
 * Stores the double-tap finish toggle in the settings and saves them; when mSettings is null the
 * toggle has no effect.
 */
package com.garvavel.ui;

import com.mq.settings.AppSettings;
import com.mq.widget.ToggleListener;

final class MagazineContentSecondToggleListener implements ToggleListener {

	final MagazineContentActivity activity;

	MagazineContentSecondToggleListener(MagazineContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onToggle(boolean isToggleOn) {
		if (activity.mSettings != null) {
			activity.mSettings.finishOnDoubleTap = isToggleOn;
			AppSettings.saveSettings(activity.getBaseContext());
		}
	}

}
