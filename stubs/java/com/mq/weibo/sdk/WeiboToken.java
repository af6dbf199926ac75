package com.mq.weibo.sdk;

/** Stand-in for the Sina Weibo SDK's access token, which can't be had here: the token and when it expires. */
public final class WeiboToken {
	private String token = "";
	private long expiresTime;

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	/** Seconds from now, as the authorization reply gives them. */
	public void setExpiresIn(String seconds) {
		if (seconds != null && !seconds.isEmpty() && !seconds.equals("0"))
			expiresTime = System.currentTimeMillis() + Long.parseLong(seconds) * 1000;
		else
			expiresTime = 0;
	}

	public void setExpiresTime(long time) {
		expiresTime = time;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public boolean isSessionValid() {
		return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresTime;
	}
}
