package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mq.data.LabelInfo;

/**
 * Shows the reply to the password-reset request (message 1): the server's text, and the screen
 * closes when the server took the request (code 1).
 */
final class ForgetPwdHandler extends Handler {
	final ForgetPwdActivity activity;

	ForgetPwdHandler(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1 && activity.handler != null) {
			activity.removeDialog(8);
			LabelInfo result = (LabelInfo) msg.obj;
			if (result.text != null && result.text.length() > 0) {
				Toast.makeText(activity.getBaseContext(), result.text, Toast.LENGTH_LONG).show();
			}
			if (result.code == 1) {
				activity.finish();
			}
		}
	}
}
