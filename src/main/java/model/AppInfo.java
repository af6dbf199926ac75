package model;

import android.graphics.Bitmap;

import app.api.DownloadTask;
import app.cache.CacheWriteThread;

import java.util.ArrayList;

/**
 * One recommended or pushed app. Several fields carry other meanings than their names; the
 * comments give the meaning the screens read them with.
 */
public class AppInfo {
	public long id;
	public String packageName;
	public String title;
	public String version;
	/** description text */
	public String url;
	/** icon URL, read by the detail screens and the push list */
	public String description;
	/** icon URL, read by the app grid */
	public String errorMessage;
	/** name of the download task, for DownloadTask.stopByName */
	public String summary;
	/** update date, "yyyy-m-d[ time]" */
	public String filePath;
	/** the APK to install */
	public String localFilePath;
	/** where the APK is downloaded from */
	public String apkUrl;
	/** download count shown */
	public long timestamp;
	/** version code, part of the APK file name */
	public int size;
	/** APK size in bytes */
	public long downloadedBytes;
	/** bytes downloaded so far */
	public long lastUpdate;
	/** download status: AndroidUtils.STATUS_START while running, STATUS_PAUSE, else 0 */
	public int width;
	/** list button: 0 download, 1 install, 2 run, 3 pause */
	public int height;
	/** icon load flags: 0 none, 1 loading, 2 loaded */
	public int state;
	public int progress;
	public Bitmap icon;
	public int[] pixels;
	public Bitmap[] screenshots;
	/** screenshot URLs */
	public ArrayList<String> tags = new ArrayList<String>();
	public boolean loaded;
	public boolean selected;
	public DownloadTask loader;
	public CacheWriteThread worker;

	/** Frees the bitmaps. */
	public void clear() {
		if (icon != null && !icon.isRecycled()) {
			icon.recycle();
		}
		icon = null;
		if (screenshots != null) {
			for (int i = 0; i < screenshots.length; i++) {
				if (screenshots[i] != null && !screenshots[i].isRecycled()) {
					screenshots[i].recycle();
				}
			}
			screenshots = null;
		}
		pixels = null;
	}
}
