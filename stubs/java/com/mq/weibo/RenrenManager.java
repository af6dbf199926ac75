package com.mq.weibo;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Renren sign-in and share SDK (login type 4, the screens' detailManager), which
 * can't be had here: it signs in as its stand-in user (81 with the user) and answers each share as
 * sent (83).
 */
public final class RenrenManager extends StandInAccount {

	public RenrenManager(Activity activity, Handler handler) {
		super(activity, "com_renren", "renren1000000004", "人人网用户");
		this.handler = handler;
	}

	public void setActivity(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void register(int action) {
		signIn();
	}

	public void bind(int action) {
		signIn();
	}

	public boolean isBound() {
		return signedIn();
	}

	public boolean isLoggedIn() {
		return signedIn();
	}

	public String getUserName() {
		return nickname();
	}

	public void clear() {
		signOut();
	}

	public void shareWebPage(String title, String url, String text, String suffix, String imageUrl) {
		send(83, null);
	}

	public void shareText(String title, String text) {
		send(83, null);
	}
}
