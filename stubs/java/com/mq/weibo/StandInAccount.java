package com.mq.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.mq.model.UserInfo;

/**
 * Common part of the stand-ins for the sign-in and share SDKs of Tencent Weibo, Qzone and Renren,
 * which can't be had here. Signing in answers at once as the service's stand-in user: the session
 * is kept in the service's preferences and the handler is sent 81 with that user. A share is
 * answered as sent.
 */
abstract class StandInAccount {
	private final String prefsName;
	private final String userName;
	private final String nickname;
	Activity activity;
	Handler handler;

	StandInAccount(Activity activity, String prefsName, String userName, String nickname) {
		this.activity = activity;
		this.prefsName = prefsName;
		this.userName = userName;
		this.nickname = nickname;
	}

	static boolean hasSession(Context context, String prefsName) {
		return context != null && !context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("token", "").isEmpty();
	}

	final SharedPreferences prefs() {
		return activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	final boolean signedIn() {
		return hasSession(activity, prefsName);
	}

	final String nickname() {
		return prefs().getString("nickname", null);
	}

	/** Signs the stand-in user in and sends 81 with it. */
	final void signIn() {
		prefs().edit().putString("token", "standin-" + userName).putString("username", userName)
				.putString("nickname", nickname).putString("headimage", "").commit();
		UserInfo user = new UserInfo();
		user.username = userName;
		user.nickname = nickname;
		user.avatarUrl = "";
		send(81, user);
	}

	final void signOut() {
		prefs().edit().clear().commit();
	}

	final void send(int what, Object obj) {
		if (handler != null)
			handler.sendMessage(Message.obtain(handler, what, obj));
	}
}
