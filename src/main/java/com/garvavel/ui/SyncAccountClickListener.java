/*
 * Unbinds the signed-in account from SettingSyncActivity: after dialog 5 closes, the store
 * matching the profile's loginType is cleared, then a profile with a token is wiped, its avatar
 * reset, saved and the activity finished with a result.
 */
package com.garvavel.ui;

import android.view.View;

import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;

final class SyncAccountClickListener implements View.OnClickListener {
	final SettingSyncActivity activity;

	SyncAccountClickListener(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(5);

		// 清理缓存的数据
		UserInfo account = GarvaVelManager.getAccount();
		// Each store is fetched fresh from GarvaVelManager before clearing, so the static field
		// holds the current instance afterwards. Types outside 2 to 5 clear no store.
		switch (account != null ? account.loginType : 0) {
		case 2:
			SettingSyncActivity.weiboShare = GarvaVelManager
					.getWeiboShare(activity);
			SettingSyncActivity.weiboShare.logout();
			break;
		case 3:
			SettingSyncActivity.weiboSession = GarvaVelManager
					.getWeiboSession(activity);
			SettingSyncActivity.weiboSession.clear();
			break;
		case 4:
			SettingSyncActivity.detailManager = GarvaVelManager.getDetailManager(
					activity, activity.mHandler);
			SettingSyncActivity.detailManager.clear();
			break;
		case 5:
			SettingSyncActivity.homeManager = GarvaVelManager.getHomeManager(
					activity, activity.mHandler);
			SettingSyncActivity.homeManager.clear();
			break;
		}

		// Without a token the profile is kept and the activity stays open, though its store was
		// cleared above; with one, clearing comes before submitAccount so the wiped state is what
		// gets stored.
		if (account != null && account.token != null) {
			// 清除帐号相关数据
			account.clear();
			// 恢复头像
			SettingSyncActivity.refreshAvatar(activity);
			// 提交存储
			GarvaVelManager.submitAccount(account);

			activity.finishWithResult();
		}
	}
}
