package androidservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.cache.AndroidUtils;
import model.AppInfo;

/**
 * Shows the download state of the detail screen's app on its bottom button: the progress while
 * the download runs, then install or run once the APK is there.
 */
final class DownloadHandler extends Handler {
	final AdAppInfoActivity activity;

	DownloadHandler(AdAppInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppInfo app = activity.appInfo;
		if (app == null || activity.downloadButton == null) {
			return;
		}
		if (app.width == AndroidUtils.STATUS_START || app.width == AndroidUtils.STATUS_PAUSE) {
			activity.downloadButton.setText("暂停 (已下载: "
					+ (int) ((double) app.lastUpdate / (double) app.downloadedBytes * 100) + " % ) ");
		} else if (!AndroidUtils.isDownloadSucc(app.packageName, app.size)) {
			activity.downloadButton.setText("下载");
		} else if (AndroidUtils.isInstalledVersion(activity, app.packageName, app.size)) {
			activity.downloadButton.setText("已安装，点击运行");
		} else {
			activity.downloadButton.setText("已下载，点击安装");
		}
	}
}
