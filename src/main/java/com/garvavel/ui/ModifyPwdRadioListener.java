/*
 * Maps the gender radio group to SettingModifyPwdActivity.gender: 0 for the male button, 1 for any
 * other checked id.
 */
package com.garvavel.ui;

import android.widget.RadioGroup;

final class ModifyPwdRadioListener implements RadioGroup.OnCheckedChangeListener {
	final SettingModifyPwdActivity activity;

	ModifyPwdRadioListener(SettingModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (R.id.sync_gender_male == checkedId) {
			activity.gender = 0;
		} else {
			activity.gender = 1;
		}
	}
}
