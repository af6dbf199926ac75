/*
 * Main-thread handler for SettingSyncActivity results, active only while the activity's mHandler
 * is set: 54 is a profile change, 59 and 60 a sync outcome, and 73 an avatar upload.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mq.common.AppUtils;

final class SyncHandler extends Handler {
	final SettingSyncActivity activity;

	SyncHandler(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		if (activity.mHandler != null) {
			switch (what) {
			case 54:
				activity.removeDialog(9);
				// arg1 of 1 means success and finishes the activity with a result; any other value
				// keeps it open with a failure toast.
				if (msg.arg1 == 1) {
					Toast.makeText(activity.getBaseContext(),
							R.string.modify_password_success, Toast.LENGTH_SHORT)
							.show();
					activity.finishWithResult();
				} else {
					Toast.makeText(activity.getBaseContext(),
							R.string.modify_account_fail_text,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 59:
				Toast.makeText(activity.getBaseContext(),
						R.string.setting_sync_success,
						Toast.LENGTH_SHORT).show();
				break;

			case 60:
				Toast.makeText(activity.getBaseContext(),
						R.string.setting_sync_failed, Toast.LENGTH_LONG)
						.show();
				break;

			case 73:
				// An upload failure shows nothing; on success the cropped bitmap replaces
				// defaultAvatar after the old one is recycled.
				if (msg.arg1 == 1) {
					Toast.makeText(activity.getBaseContext(),
							R.string.modify_avatar_success, Toast.LENGTH_SHORT)
							.show();

					// 在上传成功后，更新头像显示
					if (activity.croppedAvatar != null) {
						AppUtils.recycleBitmap(activity.defaultAvatar);
						activity.defaultAvatar = activity.croppedAvatar;

						if (activity.mAvatarView != null) {
							activity.mAvatarView
									.setImageBitmap(activity.defaultAvatar);
							activity.mUserProfile.avatarBitmap = activity.defaultAvatar;
						} else {
							// With no avatar view, the just-installed cropped bitmap is recycled
							// and the field cleared; refreshAvatar still runs.
							AppUtils.recycleBitmap(activity.defaultAvatar);
							activity.defaultAvatar = null;
						}

						SettingSyncActivity.refreshAvatar(activity);
					}
				}
				break;
			}
		}
	}
}
