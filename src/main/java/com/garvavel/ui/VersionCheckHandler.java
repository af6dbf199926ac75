/*
 * Main-thread handler for SettingActivity: 50 and 51 end a version check, closing dialog 2 and
 * telling the user the app is current or the network failed, and 63 marks cache clearing done.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.data.PageInfo;
import com.mq.service.MyService;

/**
 * 检查版本更新
 * 
 * 
 */
final class VersionCheckHandler extends Handler {
	final SettingActivity activity;

	VersionCheckHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		// 启动服务和获取更新成功则提示
		case 50:
			activity.removeDialog(2);

			// 已是最新版本则提示
			PageInfo versionInfo = MyService.getVersionInfo();
			if (versionInfo != null) {
				int newVersion = 0;
				// The fetched title must be blank or a decimal integer, or parseInt throws; blank
				// counts as 0. Example: title 12 with versionCode 12 shows the toast, while 13
				// shows nothing.
				if (!AppUtils.isBlank(versionInfo.title)) {
					newVersion = Integer.parseInt(versionInfo.title);
				}

				int version = AppUtils.versionCode;
				// The toast appears only when the fetched number is not greater than
				// AppUtils.versionCode. Otherwise nothing is shown here.
				if (newVersion <= version) {
					Toast.makeText(activity.getBaseContext(),
							R.string.version_alreadynew_text,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 启动服务和获取更新失败则提示
		case 51:
			activity.removeDialog(2);
			Toast.makeText(activity.getBaseContext(), R.string.err_net_text,
					Toast.LENGTH_SHORT).show();
			break;
		// 清除缓存完成
		case 63:
			// Clears the busy flag, also reset by ClearCacheThread, and shows 0B directly instead
			// of measuring again.
			activity.updateChecking = false;
			Toast.makeText(activity.getBaseContext(),
					R.string.setting_clear_success_text, Toast.LENGTH_SHORT)
					.show();
			activity.cacheSizeText
					.setText(activity.getString(R.string.cache_size_text)
							+ "0B");
			break;
		}
	}
}
