package androidservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.api.DownloadTask;
import app.api.SdkClient;
import app.cache.AndroidUtils;
import app.cache.FileHelper;
import app.cache.LoadCallback;
import model.AppGroup;
import model.AppInfo;
import model.DownloadRecord;
import model.RecordStore;
import model.Stats;
import model.UsageLog;
import model.UsageSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The push and stats service. Each start fetches the push messages from the service and posts one
 * notification per new message, which opens PushHtmlActivity (type 0), PushImageActivity (type 1)
 * or PushListActivity (type 2) with KEY_PUSHID = the message's index in pushData.items. It also
 * reports clicks, starts APK downloads and launches apps, and syncRecords saves the view, install
 * and run records to the stats files and uploads them.
 */
public class GoogleService extends Service {

	public static final class PushData {
		public final ArrayList<AppGroup> items = new ArrayList<AppGroup>();
	}

	/** Keys of the messages already shown, and the apps installed from pushes. */
	public static final class PushStore {
		final ArrayList<Long> keys = new ArrayList<Long>();
		final ArrayList<DownloadRecord> installs = new ArrayList<DownloadRecord>();

		public void release(long key) {
			keys.remove(Long.valueOf(key));
		}

		public void setInstalled(String packageName, boolean installed) {
			for (int i = 0; i < installs.size(); i++) {
				if (installs.get(i).name.equals(packageName)) {
					if (!installed) {
						installs.remove(i);
					}
					return;
				}
			}
			if (installed) {
				DownloadRecord record = new DownloadRecord();
				AppInfo app = findApp(packageName);
				record.id = app != null ? app.id : 0;
				record.name = packageName;
				installs.add(record);
			}
		}
	}

	public static PushData pushData = null;
	public static PushStore pushStore = null;

	/** Apps started through launch, counted by package. */
	static final ArrayList<Stats> runs = new ArrayList<Stats>();

	private static Handler handler = null;
	private static LoadCallback installListener = null;
	private static long startTime = 0;

	private BroadcastReceiver packageReceiver = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AndroidUtils.init(this);
		if (pushData == null) {
			pushData = new PushData();
		}
		if (pushStore == null) {
			pushStore = new PushStore();
		}
		startTime = AndroidUtils.getCurrentMillis();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// what 2: the app exits
				if (msg.what == 2) {
					stopSelf();
				}
			}
		};
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
				new NotificationChannel("push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
		packageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String packageName = intent.getData().getSchemeSpecificPart();
				if (pushStore != null && findPushedApp(packageName) != null) {
					pushStore.setInstalled(packageName, true);
				}
				if (installListener != null) {
					installListener.onLoaded(packageName);
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final Handler main = handler;
		new Thread("sdk push") {
			public void run() {
				final ArrayList<AppGroup> groups = new ArrayList<AppGroup>();
				try {
					JSONArray array = new JSONArray(SdkClient.get("push"));
					for (int i = 0; i < array.length(); i++) {
						groups.add(parseGroup(array.getJSONObject(i)));
					}
				} catch (Exception e) {
					AndroidUtils.log('e', "push: " + e);
				}
				main.post(new Runnable() {
					public void run() {
						for (int i = 0; i < groups.size(); i++) {
							AppGroup group = groups.get(i);
							if (!pushStore.keys.contains(Long.valueOf(group.sizeBytes))) {
								pushStore.keys.add(Long.valueOf(group.sizeBytes));
								pushData.items.add(group);
								showNotification(group, pushData.items.size() - 1);
							}
						}
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageReceiver);
		handler = null;
	}

	private static AppGroup parseGroup(JSONObject o) throws Exception {
		AppGroup group = new AppGroup();
		group.id = o.getLong("id");
		group.sizeBytes = group.id;
		group.versionCode = o.getInt("type");
		group.description = o.optString("title", null);
		group.downloadUrl = o.optString("url", null);
		group.iconUrl = o.optString("image", null);
		group.packageName = o.optString("text", null);
		JSONArray apps = o.optJSONArray("apps");
		for (int i = 0; apps != null && i < apps.length(); i++) {
			group.items.add(SdkClient.parseApp(apps.getJSONObject(i)));
		}
		return group;
	}

	private void showNotification(AppGroup group, int index) {
		Class<?> screen;
		switch (group.versionCode) {
		case 0:
			screen = PushHtmlActivity.class;
			break;
		case 1:
			screen = PushImageActivity.class;
			break;
		case 2:
			screen = PushListActivity.class;
			break;
		default:
			return;
		}
		Intent intent = new Intent(this, screen);
		intent.putExtra("KEY_PUSHID", index);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(this, index, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, "push")
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(group.description)
				.setContentText(group.packageName)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify((int) group.id, notification);
	}

	/** The app with this package in the app grid or in a pushed list, or null. */
	static AppInfo findApp(String packageName) {
		if (AdAppListActivity.appList != null) {
			for (AppInfo app : AdAppListActivity.appList.apps) {
				if (packageName.equals(app.packageName)) {
					return app;
				}
			}
		}
		return findPushedApp(packageName);
	}

	/** The app with this package in a pushed list, or null. */
	private static AppInfo findPushedApp(String packageName) {
		if (pushData != null) {
			for (int i = 0; i < pushData.items.size(); i++) {
				for (AppInfo app : pushData.items.get(i).items) {
					if (packageName.equals(app.packageName)) {
						return app;
					}
				}
			}
		}
		return null;
	}

	/** Reports the opening of push message id of the given type to the service. */
	public static void reportPushClick(final long id, final int type) {
		new Thread("sdk report") {
			public void run() {
				SdkClient.post("report", "id=" + id + "&type=" + type);
			}
		}.start();
	}

	/**
	 * Starts downloading the app's APK; progress goes to handler. Returns 0, or STATUS_FAIL
	 * without a URL or network, or STATUS_OUTOFSTORAGE when the APK does not fit.
	 */
	public static int startDownloadApk(AppInfo app, Handler handler) {
		if (AndroidUtils.isEmpty(app.apkUrl) || AndroidUtils.appContext == null
				|| AndroidUtils.getNetworkClass(AndroidUtils.appContext) == AndroidUtils.NET_NONE) {
			return AndroidUtils.STATUS_FAIL;
		}
		if (new File(AndroidUtils.apkDir).getUsableSpace() < app.downloadedBytes) {
			return AndroidUtils.STATUS_OUTOFSTORAGE;
		}
		if (app.loader != null) {
			DownloadTask.setHandler(app, handler);
		} else {
			new DownloadTask(app, handler).start();
		}
		return 0;
	}

	/** Starts the installed app and counts the run. */
	public static void launch(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		synchronized (runs) {
			for (int i = 0; i < runs.size(); i++) {
				if (runs.get(i).name.equals(packageName)) {
					runs.get(i).count++;
					return;
				}
			}
			Stats stats = new Stats();
			AppInfo app = findApp(packageName);
			stats.id = app != null ? app.id : 0;
			stats.count = 1;
			stats.name = packageName;
			runs.add(stats);
		}
	}

	public static void setInstallListener(LoadCallback listener) {
		installListener = listener;
	}

	public static void sendToHandler(Message msg) {
		Handler h = handler;
		if (h != null) {
			h.sendMessage(msg);
		}
	}

	/**
	 * Saves the records through FileHelper to appIds (sections: apps viewed from the grid, apps
	 * viewed from a push, apps installed from a push), runApps (launches) and mobileRunApps (this
	 * app's session since the service started), then uploads the three files.
	 */
	public static synchronized void syncRecords() {
		Context context = AndroidUtils.appContext;
		if (context == null) {
			return;
		}
		String dir = context.getFilesDir().getAbsolutePath() + "/sdk/";
		FileHelper.ensureDirectory(dir);
		String head = String.valueOf(AndroidUtils.getCurrentMillis());
		FileHelper.writeAppIds(dir + "appIds", RecordStore.records, false, head);
		FileHelper.writeAppIds(dir + "appIds", RecordStore.recentItems, true, head);
		FileHelper.writeAppIds(dir + "appIds", pushStore != null ? pushStore.installs
				: new ArrayList<DownloadRecord>(), true, head);
		synchronized (runs) {
			FileHelper.writeRunApps(dir + "runApps", runs, head);
		}
		ArrayList<UsageLog> usage = new ArrayList<UsageLog>();
		if (startTime != 0) {
			UsageLog log = new UsageLog();
			log.name = context.getPackageName();
			UsageSession session = new UsageSession();
			session.startTime = startTime;
			session.endTime = AndroidUtils.getCurrentMillis();
			session.count = 1;
			log.sessions.add(session);
			usage.add(log);
		}
		FileHelper.writeMobileRunApps(dir + "mobileRunApps", usage, head);
		String[] names = { "appIds", "runApps", "mobileRunApps" };
		for (int i = 0; i < names.length; i++) {
			String text = FileHelper.readFileText(dir + names[i]);
			if (text != null) {
				SdkClient.post("stats?name=" + names[i], text);
			}
		}
	}
}
