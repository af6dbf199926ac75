package androidservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.cache.AndroidUtils;

@RunWith(RobolectricTestRunner.class)
public class AdAppInfoActivityTest extends SdkServer {
	static final String PKG = "com.example.sdk.notes";

	AdAppInfoActivity open() throws Exception {
		Robolectric.buildActivity(AdAppListActivity.class).setup();
		waitFor(() -> AdAppListActivity.appList.apps.size() == 4);
		return Robolectric.buildActivity(AdAppInfoActivity.class,
				new Intent().putExtra("position", 0)).setup().visible().get();
	}

	AdAppInfoActivity download() throws Exception {
		AdAppInfoActivity activity = open();
		activity.downloadButton.performClick();
		waitFor(() -> "已下载，点击安装".equals(activity.downloadButton.getText().toString()));
		return activity;
	}

	String text(AdAppInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheAppAndStepsThroughScreenshots() throws Exception {
		AdAppInfoActivity activity = open();
		assertEquals("随手便签", text(activity, 106));
		assertEquals("版本:1.2", text(activity, 108));
		assertEquals("大小:24.1K", text(activity, 110));
		assertEquals("更新:2012/5/18", text(activity, 109));
		assertEquals(3, activity.screenshotGallery.getCount());
		activity.nextButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, activity.screenshotGallery.getSelectedItemPosition());
		assertSame(activity.indicatorBitmaps[1], ((BitmapDrawable) activity.screenshotViews[1].getDrawable()).getBitmap());
		assertSame(activity.indicatorBitmaps[0], ((BitmapDrawable) activity.screenshotViews[0].getDrawable()).getBitmap());
		assertEquals(View.VISIBLE, activity.prevButton.getVisibility());
		activity.prevButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, activity.screenshotGallery.getSelectedItemPosition());
		assertEquals(View.INVISIBLE, activity.prevButton.getVisibility());
	}

	@Test
	public void downloadFillsTheApkAndOffersInstall() throws Exception {
		download();
		assertEquals(24704, new File(AndroidUtils.apkDir + PKG + "_12.apk").length());
		assertTrue(!new File(AndroidUtils.apkDir + PKG + "_12.tmp").exists());
	}

	@Test
	public void installOpensTheInstaller() throws Exception {
		AdAppInfoActivity activity = download();
		activity.downloadButton.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(AndroidUtils.apkDir + PKG + "_12.apk", intent.getData().getPath());
	}

	@Test
	public void installedAppRuns() throws Exception {
		download();
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.versionCode = 12;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = PKG;
		main.activityInfo.name = PKG + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), main);
		AdAppInfoActivity activity = open();
		assertEquals("已安装，点击运行", activity.downloadButton.getText().toString());
		activity.downloadButton.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PKG + ".Main", intent.getComponent().getClassName());
	}
}
