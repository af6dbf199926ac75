package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's reply handler (its shipped, shortened names kept). */
public interface f_2 {
	/** Told WeChat's reply to a share request. */
	void a(b_2 response);
}
