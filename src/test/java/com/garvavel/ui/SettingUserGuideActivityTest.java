package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingUserGuideActivityTest {

	private static Bitmap dot(SettingUserGuideActivity a, int i) {
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.user_guide_frame)).getChildAt(0);
		return ((BitmapDrawable) ((ImageView) row.getChildAt(i).findViewById(R.id.indicator)).getDrawable()).getBitmap();
	}

	/** Eight pages with a dot each; the marked dot follows the page; on first run Enter opens the main screen. */
	@Test
	public void pagesDotsAndEnter() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingUserGuideActivity.class);
		intent.putExtra("ExtData_isFirst", true);
		SettingUserGuideActivity a = Robolectric.buildActivity(SettingUserGuideActivity.class, intent).setup().get();
		PictureGallery gallery = (PictureGallery) a.findViewById(R.id.setting_user_guide_gallery);
		assertEquals(8, gallery.getCount());
		assertEquals(8, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.user_guide_frame)).getChildAt(0)).getChildCount());
		assertNotSame(dot(a, 0), dot(a, 1));

		a.UserGuide_Right(null);
		ShadowLooper.idleMainLooper();
		assertEquals(1, a.currentIndex);
		assertSame(dot(a, 0), dot(a, 2));
		assertNotSame(dot(a, 1), dot(a, 2));

		assertEquals(View.VISIBLE, a.findViewById(R.id.confirm_button).getVisibility());
		a.findViewById(R.id.confirm_button).performClick();
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals("com.garvavel.ui.MainModuleActivity", main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("ExtData_isFirst", false));
		assertFalse(main.getBooleanExtra("ExtData_ifShowCover", true));
		assertTrue(a.isFinishing());
	}

	/** Opened from the settings the guide has no Enter button. */
	@Test
	public void noEnterFromSettings() {
		SettingUserGuideActivity a = Robolectric.buildActivity(SettingUserGuideActivity.class).setup().get();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.confirm_button).getVisibility());
	}
}
