package app.api;

import android.os.Handler;
import android.os.Message;

import app.cache.AndroidUtils;
import model.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Downloads one APK to apkDir/pkg_size.tmp and renames it to .apk when complete. app.lastUpdate
 * and app.downloadedBytes follow the download; after every step the handler gets a Message with
 * what MSG_PROGRESS and obj the app. app.width STATUS_PAUSE holds the download until it changes.
 */
public final class DownloadTask implements Runnable {
	public static final int MSG_PROGRESS = 7;

	/** Running tasks. */
	public static final Collection<DownloadTask> threads = Collections.synchronizedList(new ArrayList<DownloadTask>());

	final AppInfo app;
	final String name;
	Handler handler;
	volatile boolean stopped = false;

	public DownloadTask(AppInfo app, Handler handler) {
		this.app = app;
		this.name = app.summary;
		this.handler = handler;
	}

	public void start() {
		app.width = AndroidUtils.STATUS_START;
		app.height = 3;
		app.loader = this;
		threads.add(this);
		new Thread(this, "download " + name).start();
	}

	public void pause() {
		app.width = AndroidUtils.STATUS_PAUSE;
	}

	public void resume() {
		app.width = AndroidUtils.STATUS_START;
	}

	public static void setHandler(AppInfo app, Handler handler) {
		synchronized (threads) {
			for (DownloadTask task : threads) {
				if (task.app == app) {
					task.handler = handler;
				}
			}
		}
	}

	public static void stopByName(String name) {
		synchronized (threads) {
			for (DownloadTask task : threads) {
				if (task.name != null && task.name.equals(name)) {
					task.stopped = true;
				}
			}
		}
	}

	public void run() {
		String base = AndroidUtils.apkDir + app.packageName + "_" + app.size;
		File tmp = new File(base + ".tmp");
		boolean done = false;
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(app.apkUrl).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			if (con.getContentLength() > 0) {
				app.downloadedBytes = con.getContentLength();
			}
			app.lastUpdate = 0;
			InputStream in = con.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[4096];
					int n;
					while (!stopped && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						app.lastUpdate += n;
						send();
						while (app.width == AndroidUtils.STATUS_PAUSE && !stopped) {
							Thread.sleep(200);
						}
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			done = !stopped && tmp.renameTo(new File(base + ".apk"));
		} catch (Exception e) {
			AndroidUtils.log('e', "download failed: " + app.apkUrl + " " + e);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		threads.remove(this);
		app.loader = null;
		app.width = 0;
		app.height = done ? 1 : 0;
		send();
	}

	private void send() {
		Handler h = handler;
		if (h != null) {
			h.sendMessage(Message.obtain(h, MSG_PROGRESS, app));
		}
	}
}
