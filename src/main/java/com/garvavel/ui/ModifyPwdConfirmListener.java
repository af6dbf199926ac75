/*
 * Confirms logging out from SettingModifyPwdActivity: after dialog 5 closes, a profile with a
 * token is marked logged out, saved and the activity finished; otherwise only the dialog closes.
 */
package com.garvavel.ui;

import android.view.View;

import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;

/**
 * 退出登录界面
 * 
 * 
 */
final class ModifyPwdConfirmListener implements View.OnClickListener {
	final SettingModifyPwdActivity activity;

	ModifyPwdConfirmListener(SettingModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(5);

		UserInfo profile = GarvaVelManager.getAccount();
		if (profile != null && profile.token != null) {
			profile.loggedIn = false;
			GarvaVelManager.submitAccount(profile);

			activity.finish();
		}
	}
}
