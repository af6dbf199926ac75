package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class CrossTalkCommentActivityTest extends ServerTest {

	/** A POST to the stand-in server's API, as another client would send it; returns the reply. */
	static JSONObject post(String api, String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(api + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Registers a user on the server and returns the token. */
	static String register(String api, String name) throws Exception {
		return post(api, "/user/register", new JSONObject().put("username", name)
				.put("password", "0123456789abcdef0123456789abcdef").put("nickName", name))
				.getJSONObject("user").getString("token");
	}

	/** The comment button opens that item's comments; more loads the next ten; the count goes back to the row. */
	@Test
	public void itemCommentsMoreAndCountBack() throws Exception {
		CrossTalkListActivity list = CrossTalkListActivityTest.openFirstPage((GarvaVelApplication) app, 1L);
		String token = register(server.apiUrl(), "ann@example.com");
		for (int i = 1; i <= 11; i++) {
			post(server.apiUrl(), "/ext/cross_talk/comment", new JSONObject().put("token", token).put("id", 2).put("content", "第" + i + "条"));
		}
		View row = list.adapter.getView(1, null, list.listView);
		row.findViewById(R.id.item_operation_comment_view).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(2L, started.getLongExtra("Extra_CrossTalkId", 0));

		CrossTalkCommentActivity comments = Robolectric.buildActivity(CrossTalkCommentActivity.class, started).setup().get();
		waitFor(() -> comments.comments.size() == 10 && !comments.loading);
		assertEquals("12", comments.countView.getText().toString());
		assertEquals("第11条", comments.comments.get(0).note);
		comments.footerButton.performClick();
		waitFor(() -> comments.comments.size() == 12 && !comments.loading);
		assertEquals("笑死了", comments.comments.get(11).note);

		shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
		assertEquals("12", ((TextView) row.findViewById(R.id.item_operation_comment_text)).getText().toString());
	}
}
