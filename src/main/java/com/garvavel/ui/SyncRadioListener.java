/*
 * Sets SettingSyncActivity.gender to 0 when the one fixed radio id is checked and to 1 for every
 * other id.
 */
package com.garvavel.ui;

import android.widget.RadioGroup;

final class SyncRadioListener implements RadioGroup.OnCheckedChangeListener {
	final SettingSyncActivity activity;

	SyncRadioListener(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (2131165475 == checkedId) {
			activity.gender = 0;
		} else {
			activity.gender = 1;
		}
	}
}
