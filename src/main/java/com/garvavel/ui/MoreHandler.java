/*
 * Handler bound to SettingMoreActivity; handleMessage reads msg.what and acts on no message code.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

final class MoreHandler extends Handler {
	final SettingMoreActivity activity;

	MoreHandler(SettingMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
	}
}
