package androidservice;

import android.view.View;

import app.cache.AndroidUtils;
import model.AppInfo;

/**
 * Bottom button of the detail screen: pauses or resumes a running download, starts a new one,
 * installs the downloaded APK or runs the installed app.
 */
final class DownloadClickListener implements View.OnClickListener {
	final AdAppInfoActivity activity;

	DownloadClickListener(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppInfo item = activity.appInfo;
		if (AndroidUtils.STATUS_START == item.width || AndroidUtils.STATUS_PAUSE == item.width) {
			activity.downloadButton.setText("暂停 (已下载: "
					+ (int) ((double) item.lastUpdate / (double) item.downloadedBytes * 100) + " % ) ");
			if (AndroidUtils.STATUS_START == item.width) {
				item.width = AndroidUtils.STATUS_PAUSE;
			} else {
				item.width = AndroidUtils.STATUS_START;
			}
		} else if (!AndroidUtils.isDownloadSucc(item.packageName, item.size)) {
			int hasError = GoogleService.startDownloadApk(item, activity.handler);
			if (hasError == AndroidUtils.STATUS_OUTOFSTORAGE) {
				AndroidUtils.show(activity, "存储空间不足，下载失败！");
			} else if (hasError == AndroidUtils.STATUS_FAIL) {
				AndroidUtils.show(activity, "请稍后操作!");
			}
		} else if (AndroidUtils.isInstalledVersion(activity, item.packageName, item.size)) {
			GoogleService.launch(activity, item.packageName);
		} else {
			int result = AndroidUtils.install(item, activity, item.localFilePath, activity);
			if (result == AndroidUtils.COPY_FAIL) {
				AndroidUtils.show(activity, "安装失败，下载文件已被破坏!");
			} else if (result == AndroidUtils.NOT_EXIST_FAIL) {
				AndroidUtils.show(activity, "安装失败，文件不存在!");
			} else if (result != AndroidUtils.SUCCESS) {
				AndroidUtils.show(activity, "安装失败！");
			}
		}
	}
}
