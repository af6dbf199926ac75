package com.mq.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.data.PageInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;
import com.mq.settings.AppSettings;

import java.util.ArrayList;

/**
 * The app's background service: update check, APK download, module upload and download, the
 * shortcut prompt and the time signal, each asked for by an extra of the start intent.
 */
public class MyService extends Service implements ResponseHandler {

	/** The last version reply (request type 1): title is its versionCode, cover the APK URL. */
	static PageInfo versionInfo = null;
	/** -1 the server has not answered a check yet, 0 a check is running, 1 a reply came. */
	private static int state = -1;
	/** The download progress dialog. */
	static Dialog noticeDialog = null;

	Context context = null;
	DownloadHandler handler = null;
	NotificationManager notificationManager = null;
	int downloadCount = 0;
	DownloadTask[] downloadTasks = new DownloadTask[0];
	Dialog shortcutDialog = null;
	Dialog updateDialog = null;
	boolean forceUpdate = false;
	boolean welcomeChanged = false;
	private ServiceBroadcastReceiver receiver = null;

	public static PageInfo getVersionInfo() {
		return versionInfo;
	}

	public static int getState() {
		return state;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		handler = new DownloadHandler(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(new NotificationChannel("service",
				getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		receiver = new ServiceBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction("android.intent.action.garvavel.dl.activity");
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.getBooleanExtra("KEY_CHECK_NEWVER", false) || intent.getBooleanExtra("KEY_CHECK_USER", false)) {
				state = 0;
				GarvaVelManager.enqueueTask(new ApiRequest(1, ApiJson.buildBaseParams(), this));
			}
			if (intent.getBooleanExtra("KEY_UPLOADMODULEINFO", false)) {
				ArrayList items = ((GarvaVelApplication) getApplication()).getTasks();
				GarvaVelManager.enqueueTask(new ApiRequest(28, ApiJson.buildItemListJson(items), this));
			}
			if (intent.getBooleanExtra("KEY_DOWNLOADMODULEINFO", false)) {
				handler.sendEmptyMessage(9);
			}
			if (intent.getBooleanExtra("KEY_NOTIFICATION_CUTICON", false)) {
				// KEY_NOTIFICATION names the string the prompt shows.
				int text = getResources().getIdentifier(intent.getStringExtra("KEY_NOTIFICATION"), "string", getPackageName());
				shortcutDialog = newDialog(getString(R.string.shortcut_title), getString(text), R.string.ok, R.string.cancel);
				shortcutDialog.findViewById(R.id.dia_positive).setOnClickListener(new ConfirmDismissListener(this));
				shortcutDialog.findViewById(R.id.dia_negative).setOnClickListener(new DialogDismissListener(this));
				shortcutDialog.show();
			}
		}
		return START_NOT_STICKY;
	}

	/** The version reply, on the request's thread; null when the server could not be reached. */
	@Override
	public void onUpgradeInfo(PageInfo info) {
		if (info == null) {
			state = -1;
			handler.obtainMessage(8, 0, 0).sendToTarget();
			return;
		}
		versionInfo = info;
		state = 1;
		forceUpdate = info.visible;
		// The welcome image follows the server only while its auto-update setting is on.
		welcomeChanged = GarvaVelManager.settings.autoUpdateCover && !AppUtils.isBlank(info.icon)
				&& !info.icon.equals(GarvaVelManager.settings.coverUrl);
		Intent intent = new Intent("com.mq.garvavel.myservice.getversion");
		intent.putExtra("KEY_RESULT", 1);
		sendBroadcast(intent);
		handler.sendEmptyMessage(5);
	}

	/** The user's module list (request type 29): stored as the subscribed modules. */
	@Override
	public void onModulesDownloaded(ArrayList items) {
		if (items != null)
			GarvaVelManager.getDbHelper().replaceCategories(items);
		handler.obtainMessage(7, items != null ? 1 : 0, 0).sendToTarget();
	}

	void requestModuleInfo() {
		GarvaVelManager.enqueueTask(new ApiRequest(29, ApiJson.buildBaseParams(), this));
	}

	/** The update prompt; with a forced update its negative button leaves the app. */
	void showUpdateDialog() {
		updateDialog = newDialog(versionInfo.author, versionInfo.url + "\n" + versionInfo.summary,
				R.string.update_dialog_yes, forceUpdate ? R.string.update_dialog_exit : R.string.update_dialog_no);
		updateDialog.findViewById(R.id.dia_positive).setOnClickListener(new RetryClickListener(this));
		updateDialog.findViewById(R.id.dia_negative).setOnClickListener(new PanelDismissListener(this));
		updateDialog.show();
	}

	/** Downloads the APK the version reply names, with a progress notification and dialog. */
	void startDownload() {
		if (AppUtils.isBlank(versionInfo.cover)) {
			handler.sendEmptyMessage(4);
			return;
		}
		DownloadTask task = new DownloadTask(this);
		task.url = versionInfo.cover;
		task.title = versionInfo.tag;
		task.fileName = versionInfo.tag + "_" + versionInfo.title;
		task.notificationId = 2;
		task.worker = new Thread(new DownloadRunnable(this, task));
		DownloadTask[] tasks = new DownloadTask[downloadTasks.length + 1];
		System.arraycopy(downloadTasks, 0, tasks, 0, downloadTasks.length);
		tasks[downloadTasks.length] = task;
		downloadTasks = tasks;
		downloadCount++;

		noticeDialog = new Dialog(this, R.style.type_dialog);
		noticeDialog.setContentView(R.layout.update_dialog_downloading);
		noticeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		noticeDialog.findViewById(R.id.download_hide).setOnClickListener(new ProgressDismissListener(this));
		noticeDialog.show();
		task.worker.start();
	}

	/** Cancels the new-version notification. */
	void hideNotice() {
		notificationManager.cancel(1);
	}

	/** Forgets the finished check, so the next one asks the server again. */
	void clearCheckFlag() {
		state = -1;
	}

	/** A notification for a newer version; tapping it checks again, which shows the prompt. */
	static void notifyUpdateAvailable(MyService service) {
		Intent intent = new Intent(service, MyService.class);
		intent.putExtra("KEY_CHECK_NEWVER", true);
		Notification notification = new Notification.Builder(service, "service")
				.setSmallIcon(R.drawable.notification_download)
				.setContentTitle(service.getString(R.string.update_title_text))
				.setContentText(versionInfo.url)
				.setContentIntent(PendingIntent.getService(service, 1, intent, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true).build();
		service.notificationManager.notify(1, notification);
	}

	/** Keeps the server's welcome image as the start screen's cover. */
	static void resetWelcome(MyService service) {
		GarvaVelManager.settings.coverUrl = versionInfo.icon;
		AppSettings.saveSettings(service);
		service.welcomeChanged = false;
	}

	/** The hourly time signal: a notification with the default sound. */
	static void checkTimeTick(MyService service) {
		Time t = new Time();
		t.setToNow();
		Notification notification = new Notification.Builder(service, "service")
				.setSmallIcon(R.drawable.notification_clock)
				.setContentTitle(service.getString(R.string.time_signal_title))
				.setContentText(service.getString(R.string.time_signal_text, t.hour))
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).build();
		service.notificationManager.notify(3, notification);
	}

	/** A two-button dialog over the screen in front, as a service can't own an activity's window. */
	private Dialog newDialog(String title, String text, int positive, int negative) {
		Dialog dialog = new Dialog(this, R.style.type_dialog);
		View view = View.inflate(this, R.layout.dialog_center_layout, null);
		dialog.setContentView(view);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		((TextView) view.findViewById(R.id.dia_title)).setText(title);
		((TextView) view.findViewById(R.id.dia_desc)).setText(text);
		((Button) view.findViewById(R.id.dia_positive)).setText(positive);
		((Button) view.findViewById(R.id.dia_negative)).setText(negative);
		return dialog;
	}
}
