package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ServerTest;

/** Flow control, more settings and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends ServerTest {

	/** The settings as the next start reads them. */
	private void restart() {
		AppSettings.settings = null;
		GarvaVelManager.init(app);
	}

	private static Object checkMark(SettingFlowControlActivity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void flowControlChoicePersists() {
		SettingFlowControlActivity activity = Robolectric.buildActivity(SettingFlowControlActivity.class).setup().get();
		activity.findViewById(R.id.option2_layout).performClick();
		assertNotNull(checkMark(activity, R.id.option2_image));
		assertNull(checkMark(activity, R.id.option1_image));
		restart();
		assertEquals(1, GarvaVelManager.settings.flowControlType);
		assertFalse(GarvaVelManager.mayLoadImages());
	}

	@Test
	public void moreSettingsPersist() {
		SettingMoreActivity activity = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();
		TextView size = activity.findViewById(R.id.setting_font_size_text);
		for (int i = 0; i < 10; i++)
			activity.findViewById(R.id.setting_font_plus).performClick();
		assertEquals(activity.getString(R.string.label_font_size) + "30号", size.getText().toString());
		activity.findViewById(R.id.setting_font_sub).performClick();
		activity.findViewById(R.id.setting_more_auto_update).performClick();
		activity.findViewById(R.id.setting_more_show_wel_image).performClick();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		restart();
		assertEquals(28, GarvaVelManager.settings.fontSize);
		assertTrue(GarvaVelManager.settings.keepScreenOn);
		assertTrue(GarvaVelManager.settings.finishOnDoubleTap);
	}

	@Test
	public void feedbackNeedsMailOrQqAndReachesTheServer() throws Exception {
		SettingFeedbackActivity activity = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.contentEdit)).setText("More jokes, please");
		activity.findViewById(R.id.feedbackCommitBtn).performClick();
		assertEquals("邮箱或QQ请至少输入一项", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.qqEdit)).setText("123456");
		activity.findViewById(R.id.feedbackCommitBtn).performClick();
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.feedback_success_text), ShadowToast.getTextOfLatestToast());
		String stored = Files.readString(new File(state.getRoot(), "feedback.json").toPath());
		assertTrue(stored, stored.contains("More jokes, please") && stored.contains("123456"));
		assertEquals("123456", GarvaVelManager.getAccount().qqNum);
	}
}
