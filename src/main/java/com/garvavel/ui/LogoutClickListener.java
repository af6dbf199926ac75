/*
 * Logs out the third-party account chosen in SettingAccountManageActivity.pendingAccountAction:
 * codes 2 to 5 each clear one store and refresh its row. If the saved profile was signed in
 * through that same code, it is also marked logged out and saved, and a user registration
 * broadcast is sent.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.View;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;

/**
 * 确认注销账号后，清理对应账号的数据
 * 
 * 
 */
final class LogoutClickListener implements View.OnClickListener {
	final SettingAccountManageActivity activity;

	LogoutClickListener(SettingAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(16);

		// Codes outside 2 to 5 clear no store, and the profile check below still compares
		// loginType with them.
		switch (activity.pendingAccountAction) {
		case 2:
			SettingAccountManageActivity.weiboShare.logout();
			activity.refreshFirstAccount();
			break;
		case 3:
			SettingAccountManageActivity.weiboSession.clear();
			activity.refreshSecondAccount();
			break;
		case 4:
			SettingAccountManageActivity.detailManager.clear();
			activity.refreshThirdAccount();
			break;
		case 5:
			SettingAccountManageActivity.homeManager.clear();
			activity.refreshFourthAccount();
			break;
		}

		UserInfo profile = GarvaVelManager.getAccount();
		// The saved profile is logged out only when its loginType matches the cleared action.
		// Its avatar bitmap is recycled before the reference is dropped.
		if (profile != null && profile.token != null
				&& profile.loginType == activity.pendingAccountAction) {
			AppUtils.recycleBitmap(profile.avatarBitmap);
			profile.avatarBitmap = null;
			profile.loggedIn = false;
			profile.loginType = 0;
			// The broadcast goes out only after the cleared profile is submitted.
			GarvaVelManager.submitAccount(profile);

			// 发布登录、登出消息通知
			Intent intent = new Intent("android.intent.action.garvavel.userregist");
			activity.sendBroadcast(intent);
		}
	}
}
