package com.mq.weibo.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mq.weibo.sdk.AuthDialogListener;
import com.mq.weibo.sdk.WeiboAuth;

/**
 * Stand-in for the Sina Weibo SDK's sign-in dialog, which can't be had here: authorize answers at
 * once as the stand-in user (uid 1000000001) having signed in, with a token valid for a day.
 */
public final class AuthDialog {
	public static final String UID = "1000000001";
	private final WeiboAuth auth;

	public AuthDialog(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	public void authorize(AuthDialogListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", UID);
		values.putString("access_token", "standin-" + auth.appKey + "-" + UID);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
