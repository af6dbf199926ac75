/*
 * Handles the authorization dialog's result for the manager. A non-blank access token is stored in
 * the com_weibo_sina preferences together with its expiry, the current time in seconds and the
 * uid, and runTask then starts the queued action. A blank token, a dialog error, a cancel or an
 * exception each clears busy and sends the handler the failure message for the current action: 16
 * for posting, 23 for comment, 25 for repost and 82 for user info.
 */
package com.mq.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mq.common.AppUtils;
import com.mq.weibo.sdk.AuthDialogListener;
import com.mq.weibo.sdk.DialogError;
import com.mq.weibo.sdk.DialogException;

public final class WeiboAuthListener implements AuthDialogListener {

	final WeiboManager manager;

	public WeiboAuthListener(WeiboManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onComplete(Bundle values) {
		String uid = values.getString("uid");
		// Any of these values may be null if the dialog omitted it, and only access_token is
		// checked below.
		String expires_in = values.getString("expires_in");
		String access_token = values.getString("access_token");
		String resultStr = "AuthDialogListener,onComplete,uid:" + uid;
		AppUtils.doNothing();
		resultStr = "AuthDialogListener,onComplete,expires_in:" + expires_in;
		AppUtils.doNothing();
		resultStr = "AuthDialogListener,onComplete,access_token:" + access_token;
		AppUtils.doNothing();
		if (!AppUtils.isBlank(access_token)) {
			// Set on every non-blank token, even when the token is unchanged and no task runs.
			manager.needsFollow = true;
			// startAuth and logout null accessToken, so a fresh authorization always takes this
			// path. A repeated callback with the same token and a non-null accessToken does not
			// start the task a second time.
			if (manager.accessToken == null || !access_token.equals(WeiboManager.token.getToken())) {
				manager.accessToken = access_token;
				WeiboManager.token.setToken(access_token);
				WeiboManager.token.setExpiresIn(expires_in);
				// Stored in seconds, whereas isLoggedIn compares expiresTime against milliseconds.
				long holderTime = System.currentTimeMillis() / 1000;
				SharedPreferences.Editor editor = manager.activity.getSharedPreferences("com_weibo_sina",
						Context.MODE_APPEND).edit();
				editor.putString("token", WeiboManager.token.getToken());
				editor.putLong("expiresTime", WeiboManager.token.getExpiresTime());
				editor.putLong("holderTime", holderTime);
				editor.putString("uid", uid);
				editor.commit();
				// Must be set before runTask, because RequestThread reads manager.uid to load the
				// profile.
				manager.uid = uid;
				manager.runTask();
			}
		} else {
			manager.busy = false;
			if (manager.handler != null) {
				// ACTION_SEND_IMAGE_BYTES and ACTION_LOGOUT have no case, so those actions fail
				// without any message.
				switch (manager.action) {
				case WeiboManager.ACTION_SEND_IMAGE:
				case WeiboManager.ACTION_SEND_IMAGE_URL:
				case WeiboManager.ACTION_SEND_TXT:
					manager.handler.sendEmptyMessage(16);
					break;
				case WeiboManager.ACTION_COMMENT:
					manager.handler.sendEmptyMessage(23);
					break;
				case WeiboManager.ACTION_REPOST:
					manager.handler.sendEmptyMessage(25);
					break;
				case WeiboManager.ACTION_GET_USER_INFO:
					manager.handler.sendEmptyMessage(82);
					break;
				}
			}
		}
	}

	@Override
	public final void onError(DialogError e) {
		// Same handling as a blank token in onComplete; the DialogError itself is not inspected.
		manager.busy = false;
		if (manager.handler != null) {
			switch (manager.action) {
			case WeiboManager.ACTION_SEND_IMAGE:
			case WeiboManager.ACTION_SEND_IMAGE_URL:
			case WeiboManager.ACTION_SEND_TXT:
				manager.handler.sendEmptyMessage(16);
				break;
			case WeiboManager.ACTION_COMMENT:
				manager.handler.sendEmptyMessage(23);
				break;
			case WeiboManager.ACTION_REPOST:
				manager.handler.sendEmptyMessage(25);
				break;
			case WeiboManager.ACTION_GET_USER_INFO:
				manager.handler.sendEmptyMessage(82);
				break;
			}
		}
	}

	@Override
	public final void onCancel() {
		// Cancelling drops the pending action and reports it as a failure of that action.
		manager.busy = false;
		if (manager.handler != null) {
			switch (manager.action) {
			case WeiboManager.ACTION_SEND_IMAGE:
			case WeiboManager.ACTION_SEND_IMAGE_URL:
			case WeiboManager.ACTION_SEND_TXT:
				manager.handler.sendEmptyMessage(16);
				break;
			case WeiboManager.ACTION_COMMENT:
				manager.handler.sendEmptyMessage(23);
				break;
			case WeiboManager.ACTION_REPOST:
				manager.handler.sendEmptyMessage(25);
				break;
			case WeiboManager.ACTION_GET_USER_INFO:
				manager.handler.sendEmptyMessage(82);
				break;
			}
		}
	}

	@Override
	public final void onException(DialogException e) {
		// The DialogException is ignored apart from ending the task as a failure.
		manager.busy = false;
		if (manager.handler != null) {
			switch (manager.action) {
			case WeiboManager.ACTION_SEND_IMAGE:
			case WeiboManager.ACTION_SEND_IMAGE_URL:
			case WeiboManager.ACTION_SEND_TXT:
				manager.handler.sendEmptyMessage(16);
				break;
			case WeiboManager.ACTION_COMMENT:
				manager.handler.sendEmptyMessage(23);
				break;
			case WeiboManager.ACTION_REPOST:
				manager.handler.sendEmptyMessage(25);
				break;
			case WeiboManager.ACTION_GET_USER_INFO:
				manager.handler.sendEmptyMessage(82);
				break;
			}
		}
	}
}
