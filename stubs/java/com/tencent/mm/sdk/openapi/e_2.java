package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the WeChat SDK's API interface (its shipped, shortened names kept). */
public interface e_2 {
	/** Registers the app id with WeChat. */
	boolean a(String appId);

	/** The installed WeChat's API level. */
	int b();

	/** Sends a share request to WeChat. */
	boolean a(j request);

	/** Hands a reply intent from WeChat to the handler; false when the intent holds none. */
	boolean a(Intent intent, f_2 handler);

	/** Lets go of WeChat. */
	void a();
}
