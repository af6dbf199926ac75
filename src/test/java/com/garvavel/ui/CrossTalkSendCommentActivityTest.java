package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvavel.manager.GarvaVelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class CrossTalkSendCommentActivityTest extends ServerTest {

	/** An empty comment is refused; a signed-in user's comment is sent, toasted and stored, and the screen closes with OK. */
	@Test
	public void emptyRefusedThenSent() throws Exception {
		GarvaVelManager.reportInfo.token = CrossTalkCommentActivityTest.register(server.apiUrl(), "bo@example.com");
		GarvaVelManager.getAccount().nickname = "Bo";
		CrossTalkSendCommentActivity send = Robolectric.buildActivity(CrossTalkSendCommentActivity.class,
				new Intent().putExtra("Extra_CrossTalkId", 2L)).setup().get();
		send.findViewById(R.id.btnSend).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) send.findViewById(R.id.edtText)).setText("好段子");
		assertEquals("137", send.countView.getText().toString());
		send.findViewById(R.id.btnSend).performClick();
		waitFor(send::isFinishing);
		assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		String stored = Files.readString(new File(state.getRoot(), "comments.json").toPath());
		assertTrue(stored.contains("好段子") && stored.contains("Bo"));
	}
}
