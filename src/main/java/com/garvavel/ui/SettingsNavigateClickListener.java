/*
 * Click handler that closes dialog 13 and opens system settings. It opens the general settings
 * screen above API level 10, and the wireless settings screen on level 10 and below.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

final class SettingsNavigateClickListener implements View.OnClickListener {
	final MainModuleActivity activity;

	SettingsNavigateClickListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(13);
		if (Build.VERSION.SDK_INT > 10) {
			activity.startActivity(new Intent(
					android.provider.Settings.ACTION_SETTINGS));
		} else {
			activity.startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
