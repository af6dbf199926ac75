/*
 * Runnable that lets handleError run the manager's startAuth through runOnUiThread.
 */
package com.mq.weibo;

final class AuthStarter implements Runnable {

	final WeiboManager manager;

	AuthStarter(WeiboManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		manager.startAuth();
	}
}
