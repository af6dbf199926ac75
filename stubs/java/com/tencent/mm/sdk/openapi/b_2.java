package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's reply (its shipped, shortened names kept): a = the error code, 0 sent, -2 cancelled, -4 denied. */
public class b_2 {
	public int a;
}
