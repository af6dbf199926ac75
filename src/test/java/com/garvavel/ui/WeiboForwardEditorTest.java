package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.mq.weibo.WeiboManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ServerTest;

/** Forwarding a text to Sina Weibo through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WeiboForwardEditorTest extends ServerTest {

	@Before
	public void weiboAtTheStandIn() {
		System.setProperty("weibo.api", server.url() + "/weibo");
		CommonActivity.weiboShare = null;
		WeiboManager.token = null;
	}

	@After
	public void weiboBack() {
		System.clearProperty("weibo.api");
		System.clearProperty("weibo.upload");
	}

	@Test
	public void forwardText() throws Exception {
		Intent intent = new Intent(app, WeiboForwardEditor.class).putExtra("KEY_FORWARD_TYPE", 0)
				.putExtra("KEY_TEXT", "Read this").putExtra("KEY_WEBURL", "http://example.com/a");
		WeiboForwardEditor editor = Robolectric.buildActivity(WeiboForwardEditor.class, intent).setup().get();
		TextView count = editor.findViewById(R.id.weibotext_count);
		EditText text = editor.findViewById(R.id.forwardtext_input);
		assertEquals(String.valueOf(140 - "Read this".length()), count.getText().toString());
		text.setText("Read this now");
		assertEquals(String.valueOf(140 - "Read this now".length()), count.getText().toString());

		text.setText("");
		editor.findViewById(R.id.button_submit).performClick();
		assertFalse(editor.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());

		text.setText("Read this now");
		editor.findViewById(R.id.button_submit).performClick();
		waitFor(editor::isFinishing);
		assertEquals("微博转发成功", ShadowToast.getTextOfLatestToast());
		String posts = Files.readString(new File(state.getRoot(), "weibo.json").toPath());
		assertTrue(posts, posts.contains("Read this now http://example.com/a"));
	}

	/** A forwarded picture reaches the server as exactly its JPEG bytes. */
	@Test
	public void forwardPictureUploadsItsBytes() throws Exception {
		System.setProperty("weibo.upload", server.url() + "/weibo");
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		int size = AppUtils.bitmapToJpegBytes(picture).length;
		WeiboForwardEditor.setForwardImage(picture);
		Intent intent = new Intent(app, WeiboForwardEditor.class).putExtra("KEY_FORWARD_TYPE", 0)
				.putExtra("KEY_TEXT", "A picture").putExtra("KEY_FORCEUPLOADIMAGE", true);
		WeiboForwardEditor editor = Robolectric.buildActivity(WeiboForwardEditor.class, intent).setup().get();
		editor.findViewById(R.id.button_submit).performClick();
		waitFor(editor::isFinishing);
		assertEquals("微博转发成功", ShadowToast.getTextOfLatestToast());
		String posts = Files.readString(new File(state.getRoot(), "weibo.json").toPath());
		assertTrue(posts, posts.contains("\"" + size + " bytes\""));
	}
}
