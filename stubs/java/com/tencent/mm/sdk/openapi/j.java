package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's share request (its shipped, shortened names kept). */
public class j {
	/** The transaction name. */
	public String a;
	/** The message. */
	public WXMediaMessage b;
	/** The scene: 0 a chat, 1 the moments. */
	public int c;
}
