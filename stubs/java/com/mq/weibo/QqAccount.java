package com.mq.weibo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Stand-in for the Tencent Weibo account (login type 3), whose SDK can't be had here: it signs in
 * as its stand-in user (81 with the user) and answers each post as sent (15).
 */
public final class QqAccount extends StandInAccount {
	private static final String PREFS = "com_tencent_weibo";
	private static Context context;

	public QqAccount(Activity activity) {
		super(activity, PREFS, "tencentweibo1000000002", "腾讯微博用户");
		context = activity.getApplicationContext();
	}

	public static boolean isLoggedIn() {
		return hasSession(context, PREFS);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		context = activity.getApplicationContext();
	}

	public void init(Handler handler) {
		this.handler = handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void login(Handler handler) {
		this.handler = handler;
	}

	public void authorize(Object listener, int action) {
		signIn();
	}

	public void bind(Object listener, int action) {
		signIn();
	}

	public boolean isBound() {
		return signedIn();
	}

	public String getUserName() {
		return nickname();
	}

	public void clear() {
		signOut();
	}

	public void postText(String text, int action) {
		send(15, null);
	}

	public void postWithImage(String text, Bitmap image) {
		send(15, null);
	}

	public void postWithImageUrl(String text, String imageUrl) {
		send(15, null);
	}
}
