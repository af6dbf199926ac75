package androidservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GoogleServiceTest extends SdkServer {
	NotificationManager manager;

	@Before
	public void startService() throws Exception {
		GoogleService.pushData = null;
		GoogleService.pushStore = null;
		Robolectric.buildService(GoogleService.class).create().startCommand(0, 1);
		manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 3);
	}

	/** The notification of message 501 + index. */
	Notification notification(int index) {
		return shadowOf(manager).getNotification(501 + index);
	}

	<T extends Activity> T open(Class<T> cls, int index) {
		Intent intent = shadowOf(notification(index).contentIntent).getSavedIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		assertEquals(index, intent.getIntExtra("KEY_PUSHID", -1));
		return Robolectric.buildActivity(cls, intent).setup().visible().get();
	}

	String reports() throws Exception {
		return stateFile("reports.log").exists() ? read("reports.log") : "";
	}

	@Test
	public void oneNotificationAMessage() {
		assertEquals("本周精选", notification(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(PushImageActivity.class.getName(),
				shadowOf(notification(1).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(PushListActivity.class.getName(),
				shadowOf(notification(2).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void webPageLoadsLinksInPlaceAndStepsBack() throws Exception {
		PushHtmlActivity activity = open(PushHtmlActivity.class, 0);
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page.endsWith("/sdk/files/page.html"));
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		String more = page.replace("page.html", "page2.html");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, more));
		ShadowLooper.idleMainLooper();
		assertEquals(more, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		String apk = page.replace("page.html", "notes.apk");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk, install.getDataString());
		shadowOf(web).setCanGoBack(true); // the shadow keeps no history
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(!activity.isFinishing());
		waitFor(() -> reports().contains("id=501&type=0"));
	}

	@Test
	public void imageMessageShowsTitleImageAndText() throws Exception {
		PushImageActivity activity = open(PushImageActivity.class, 1);
		ViewGroup page = (ViewGroup) ((ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals("新品上架", ((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText().toString());
		assertTrue(((TextView) page.getChildAt(2)).getText().toString().startsWith("本周新上架"));
		ImageView image = (ImageView) page.getChildAt(1);
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void appListRowsDownloadAndOpenTheDetail() throws Exception {
		PushListActivity activity = open(PushListActivity.class, 2);
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(2, list.getChildCount());
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		assertEquals("天气助手", ((TextView) row.findViewById(3)).getText().toString());
		assertEquals("24.1K", ((TextView) row.findViewById(5)).getText().toString());
		TextView button = (TextView) row.findViewById(2);
		assertEquals("下载", button.getText().toString());
		button.performClick();
		assertEquals("暂停", button.getText().toString());
		waitFor(() -> "安装".equals(((TextView) list.getChildAt(0).findViewById(2)).getText().toString()));
		list.getChildAt(0).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, detail.getIntExtra("KEY_PUSHID", -1));
		PushInfoActivity info = Robolectric.buildActivity(PushInfoActivity.class, detail).setup().get();
		assertEquals("已下载，点击安装", info.actionButton.getText().toString());
	}

	@Test
	public void clickReportsAndRecordsReachTheServer() throws Exception {
		open(PushImageActivity.class, 1);
		Robolectric.buildActivity(PushInfoActivity.class,
				new Intent().putExtra("KEY_PUSHID", 2).putExtra("position", 1)).setup();
		waitFor(() -> reports().contains("id=502&type=1\nid=503&type=2\n") || reports().contains("id=503&type=2\nid=502&type=1\n"));
		GoogleService.syncRecords();
		assertTrue(read("stats-appIds").contains("202,com.example.sdk.puzzle\n"));
		assertTrue(read("stats-mobileRunApps").contains("\n#com.mq.garvavel\n"));
	}

	@Test
	public void detailWithAnEmptyTextOpens() {
		GoogleService.pushData.items.get(2).items.get(0).url = "";
		PushInfoActivity info = Robolectric.buildActivity(PushInfoActivity.class,
				new Intent().putExtra("KEY_PUSHID", 2).putExtra("position", 0)).setup().get();
		assertEquals("", info.introView.getText().toString());
	}

	@Test
	public void closingOneDetailLeavesTheOtherWorking() {
		Intent intent = new Intent().putExtra("KEY_PUSHID", 2).putExtra("position", 1);
		ActivityController<PushInfoActivity> first = Robolectric.buildActivity(PushInfoActivity.class, intent).setup();
		PushInfoActivity second = Robolectric.buildActivity(PushInfoActivity.class, intent).setup().get();
		first.pause().stop().destroy();
		second.actionButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertNotNull(second.actionButton.getBackground());
	}

	@Test
	public void onlyPushedInstallsAreRecorded() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sdk.weather")));
		ShadowLooper.idleMainLooper();
		GoogleService.syncRecords();
		assertTrue(read("stats-appIds").contains("201,com.example.sdk.weather\n"));
		assertTrue(!read("stats-appIds").contains("com.example.other"));
	}

	@Test
	public void closingOneImageMessageLeavesTheOtherTitle() {
		Intent intent = shadowOf(notification(1).contentIntent).getSavedIntent();
		ActivityController<PushImageActivity> first = Robolectric.buildActivity(PushImageActivity.class, intent).setup();
		PushImageActivity second = Robolectric.buildActivity(PushImageActivity.class, intent).setup().get();
		first.pause().stop().destroy();
		View title = ((ViewGroup) ((ScrollView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertTrue(!((BitmapDrawable) title.getBackground()).getBitmap().isRecycled());
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(stateFile(name).toPath()), "UTF-8");
	}
}
