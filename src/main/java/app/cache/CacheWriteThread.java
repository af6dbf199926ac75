/*
 * Runs AndroidUtils.installApk for the stored context and path, with its flag set to true, on a
 * separate thread once started.
 */
package app.cache;

import android.content.Context;

public final class CacheWriteThread extends Thread {
	Context context = null;
	String path = null;

	public CacheWriteThread(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	@Override
	public final void run() {
		AndroidUtils.installApk(context, path, true);
	}
}
