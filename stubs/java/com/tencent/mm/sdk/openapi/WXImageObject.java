package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

/** Stand-in for the WeChat SDK's picture content. */
public final class WXImageObject {
	public final Bitmap image;

	public WXImageObject(Bitmap image) {
		this.image = image;
	}
}
