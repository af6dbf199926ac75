/*
 * Handler bound to SettingFlowControlActivity; handleMessage reads msg.what and acts on no message
 * code.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

final class FlowControlHandler extends Handler {
	final SettingFlowControlActivity activity;

	FlowControlHandler(SettingFlowControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
	}
}
