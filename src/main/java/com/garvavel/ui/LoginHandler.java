/*
 * Carries the login flow on the activity's thread through message codes. Code 55 starts the
 * service that downloads module info, code 81 takes the looked-up user and sends the login
 * request, and code 70 completes a successful login. Codes 56, 82 and 0 close dialogs, some with
 * an error toast. No code is handled once the activity's handler is null.
 */
package com.garvavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.data.RequestState;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;
import com.mq.service.MyService;

final class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.handler != null) {
			switch (msg.what) {
				case 0:
					activity.removeDialog(3);
					break;
				case 56:
					activity.removeDialog(3);
					// A null obj only closes the dialog. A RequestState shows its own message when
					// that message is not blank, and any other object shows the generic failure
					// text.
					if (msg.obj != null) {
						if (msg.obj instanceof RequestState) {
							RequestState error = (RequestState) msg.obj;
							if (!AppUtils.isBlank(error.errorMessage)) {
								Toast.makeText(activity.getBaseContext(), error.errorMessage, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(activity.getBaseContext(), R.string.text_request_failed, Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 70:
					activity.removeDialog(3);
					activity.removeDialog(8);
					Toast.makeText(activity.getBaseContext(), R.string.text_login_succeed, Toast.LENGTH_SHORT).show();
					// The account is submitted once: submitted is set before the call, so a later
					// success with the same user object skips submission.
					if (activity.currentUser != null && activity.currentUser.username != null && !activity.currentUser.submitted) {
						activity.currentUser.submitted = true;
						GarvaVelManager.submitAccount(activity.currentUser);
					}

					Intent intent = new Intent("android.intent.action.garvavel.notifyDataSetChanged");
					activity.sendBroadcast(intent);

					// Skips the sync settings screen when it was already shown or requestResult is
					// set; in both cases the login screen then closes.
					if (GarvaVelManager.settings.syncSettingShown || activity.requestResult) {
						activity.finishLogin();
						activity.setResult(Activity.RESULT_OK);
					} else {
						Intent it = new Intent(activity.getBaseContext(), SettingSyncActivity.class);
						activity.startActivity(it);
					}
					activity.getWindow().closeAllPanels();
					activity.finish();
					break;
				case 81:
					if (msg.obj != null) {
						activity.pendingUser = (UserInfo) msg.obj;
						activity.requestLogin(activity.pendingUser.username, activity.password, activity.loginType);
					} else {
						// Without a user, the flow falls back to failure code 56 on this same
						// handler.
						sendEmptyMessage(56);
					}
					break;
				case 55:
					Intent serviceIt = new Intent();
					serviceIt.putExtra("KEY_DOWNLOADMODULEINFO", true);
					serviceIt.setClass(activity.getBaseContext(), MyService.class);
					activity.startService(serviceIt);
					break;
				case 82:
					activity.removeDialog(8);
					Toast.makeText(activity.getBaseContext(), R.string.text_request_failed, Toast.LENGTH_SHORT).show();
					break;
			}
			super.handleMessage(msg);
		}
	}

}
