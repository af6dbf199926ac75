package com.mq.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.data.RequestState;
import com.mq.model.LocalItem;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest extends ServerTest {

	private final AtomicReference<Intent> reply = new AtomicReference<>();

	@Before
	public void reset() {
		MyService.versionInfo = null;
	}

	private void listen(String action) {
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reply.set(intent);
			}
		}, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
	}

	private MyService start(String key) {
		Intent intent = new Intent(app, MyService.class).putExtra(key, true);
		return Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1).get();
	}

	/** A higher server version prompts; Update downloads the APK with a notification, then opens the installer. */
	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		AppUtils.versionCode = 0;
		start("KEY_CHECK_NEWVER");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.dia_positive).performClick();
		assertTrue(MyService.noticeDialog.isShowing());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(2));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals(new File("stubs/server/data/res/apk/garvavel.apk").length(), apk.length());
	}

	/** A partial APK left by an earlier try is replaced, not appended to, when the server sends the whole file. */
	@Test
	public void leftoverPartialDownloadIsReplaced() throws Exception {
		AppUtils.versionCode = 0;
		start("KEY_CHECK_NEWVER");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Files.write(new File(AppUtils.tempDir + MyService.versionInfo.tag + "_" + MyService.versionInfo.title + ".tmp").toPath(), new byte[100]);
		ShadowDialog.getLatestDialog().findViewById(R.id.dia_positive).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		File apk = new File(shadowOf(app).getNextStartedActivity().getData().getPath());
		assertEquals(new File("stubs/server/data/res/apk/garvavel.apk").length(), apk.length());
	}

	/** After registering the module list goes up; after a login it comes down into the database. */
	@Test
	public void moduleListUploadedThenDownloaded() throws Exception {
		AtomicReference<RequestState> user = new AtomicReference<>();
		UserInfo info = new UserInfo();
		info.username = "reader@example.com";
		info.password = "0123456789abcdef0123456789abcdef";
		GarvaVelManager.enqueueTask(new ApiRequest(30, ApiJson.buildRegisterParams(info), new ResponseHandler() {
			@Override
			public void onRegistResult(RequestState state) {
				user.set(state);
			}
		}));
		waitFor(() -> user.get() != null);
		GarvaVelManager.reportInfo.token = user.get().token;
		ArrayList tasks = ((GarvaVelApplication) app).getTasks();
		for (String title : new String[] {"要闻", "风景"}) {
			LocalItem item = new LocalItem();
			item.type = tasks.size() + 1;
			item.id = 1;
			item.title = title;
			tasks.add(item);
		}
		start("KEY_UPLOADMODULEINFO");
		waitFor(() -> new File(state.getRoot(), "modules.json").isFile());

		listen("com.mq.garvavel.myservice.downloadmoduleinfo");
		start("KEY_DOWNLOADMODULEINFO");
		waitFor(() -> reply.get() != null);
		assertTrue(reply.get().getBooleanExtra("KEY_RESULT", false));
		ArrayList stored = GarvaVelManager.getDbHelper().getCategories(new ArrayList());
		assertEquals(2, stored.size());
		assertEquals("风景", ((LocalItem) stored.get(1)).title);
	}

	/** The first launch's prompt offers the shortcut; confirming asks the launcher for it. */
	@Test
	public void shortcutPromptInstallsTheShortcut() throws Exception {
		Intent intent = new Intent(app, MyService.class).putExtra("KEY_NOTIFICATION_CUTICON", true)
				.putExtra("KEY_NOTIFICATION", "push_shortcuticon_msg");
		Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.push_shortcuticon_msg),
				((TextView) prompt.findViewById(R.id.dia_desc)).getText().toString());
		prompt.findViewById(R.id.dia_positive).performClick();
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
	}

	/** With the time signal on, the time tick on the hour between 10 and 22 posts it. */
	@Test
	public void timeSignalOnTheHour() {
		GarvaVelManager.settings.timeSignalEnabled = true;
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 14);
		at.set(Calendar.MINUTE, 0);
		SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
		Robolectric.buildService(MyService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(3));
	}
}
