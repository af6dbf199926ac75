package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat SDK's API factory (its shipped, shortened name kept), which can't be had here. */
public final class n {
	/** The API object for the app id, answering as an installed WeChat that sends every share. */
	public static e_2 a(Context context, String appId) {
		return new StandInApi(context);
	}
}
