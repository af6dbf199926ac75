package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's web page content. */
public final class WXWebpageObject {
	public String webpageUrl;
}
