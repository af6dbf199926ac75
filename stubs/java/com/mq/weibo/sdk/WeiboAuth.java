package com.mq.weibo.sdk;

/** Stand-in for the Sina Weibo SDK's app registration, which can't be had here: it keeps the app key. */
public final class WeiboAuth {
	public final String appKey;
	public WeiboToken token;

	private WeiboAuth(String appKey) {
		this.appKey = appKey;
	}

	public static WeiboAuth create(String appKey, String redirectUrl) {
		return new WeiboAuth(appKey);
	}
}
