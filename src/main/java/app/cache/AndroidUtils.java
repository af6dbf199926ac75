package app.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import model.AppInfo;

import java.io.File;

/**
 * Static helpers of the recommended-apps and push screens: sizes, files, network state, install
 * and launch.
 */
public final class AndroidUtils {
	public static final int STATUS_START = 1;
	public static final int STATUS_PAUSE = 2;
	public static final int STATUS_FAIL = 3;
	public static final int STATUS_OUTOFSTORAGE = 4;

	public static final int SUCCESS = 0;
	public static final int COPY_FAIL = 1;
	public static final int NOT_EXIST_FAIL = 2;

	public static final int NET_NONE = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_MOBILE = 2;

	/** Cache folders, each ending in '/'; set by init. */
	public static String imageDir = null;
	public static String apkDir = null;
	public static Context appContext = null;

	/** Left over from installing through a root shell; nothing starts one. */
	public static Process suProcess = null;

	/** Width in px of the back button of the push screens. */
	public static int limit = 100;

	/** Sets the cache folders under the app's files folder and creates them. */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		imageDir = base.getAbsolutePath() + "/sdk/images/";
		apkDir = base.getAbsolutePath() + "/sdk/apk/";
		FileHelper.ensureDirectory(imageDir);
		FileHelper.ensureDirectory(apkDir);
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void log(char level, String text) {
		if (level == 'e') {
			Log.e("sdk", text);
		} else {
			Log.d("sdk", text);
		}
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static long getCurrentMillis() {
		return System.currentTimeMillis();
	}

	/** True when the package is installed with this version code or a later one. */
	public static boolean isInstalledVersion(Context context, String packageName, int versionCode) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionCode >= versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return String.format("%.1fK", bytes / 1024.0);
		}
		return String.format("%.2fM", bytes / (1024.0 * 1024.0));
	}

	/** Opens the system installer for the APK. */
	public static void installApk(Context context, String path, boolean background) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Installs the downloaded APK at path and tells cb. */
	public static int install(AppInfo app, Context context, String path, LoadCallback cb) {
		if (path == null || !new File(path).exists()) {
			return NOT_EXIST_FAIL;
		}
		installApk(context, path, false);
		if (cb != null) {
			cb.onLoaded(app.packageName);
		}
		return SUCCESS;
	}

	public static boolean isDownloadSucc(String packageName, int size) {
		return FileHelper.fileExists(apkDir, packageName + "_" + size + ".apk");
	}

	public static int getNetworkClass(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}

	public static boolean isWifiConnected(Context context) {
		return getNetworkClass(context) == NET_WIFI;
	}

	public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}
