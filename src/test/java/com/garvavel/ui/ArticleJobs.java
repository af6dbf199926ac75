package com.garvavel.ui;

import android.content.Intent;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.common.Md5Util;
import com.mq.model.LocalItem;
import com.mq.model.SeriesItem;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ServerTest;

/** Helpers of the article, hot-comment, web and favourites tests: what the other screens would do. */
abstract class ArticleJobs extends ServerTest {

	/** A POST to the stand-in API, as another screen or another user of the server would send it. */
	String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return read(c);
	}

	static String get(String url) throws Exception {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	private static String read(HttpURLConnection c) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(b);
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	/** Registers a user on the server and signs the app in as that user, as the login screen does. */
	String signIn() throws Exception {
		JSONObject reply = new JSONObject(post("/user/register", "{\"username\":\"reader@example.com\",\"password\":\""
				+ Md5Util.md5("secret") + "\",\"nickName\":\"读者\",\"accountType\":0}"));
		String token = reply.getJSONObject("user").getString("token");
		UserInfo user = GarvaVelManager.getAccount();
		user.loggedIn = true;
		user.token = token;
		user.username = "reader@example.com";
		user.nickname = "读者";
		GarvaVelManager.reportInfo.token = token;
		return token;
	}

	/** Posts a comment on a news article as the signed-in user. */
	void comment(long newsId, String text) throws Exception {
		post("/ext/news/comment", "{\"token\":\"" + GarvaVelManager.reportInfo.token + "\",\"id\":" + newsId
				+ ",\"userName\":\"读者\",\"userImage\":\"\",\"content\":\"" + text + "\"}");
	}

	/** The news of a category as the news module keeps them: its root folder, filled from the list. */
	SeriesItem newsList(long category) throws Exception {
		LocalItem module = new LocalItem();
		module.type = 1;
		module.id = category;
		AppUtils.addToCategory(module, app);
		SeriesItem list = ((GarvaVelApplication) app).findOrCreateRootFolder(category);
		list.items.addAll(ApiJson.parseArticleComments(
				post("/ext/news/list", "{\"categoryId\":" + category + ",\"page\":1,\"pageSize\":36}")).entries);
		return list;
	}

	/** The article screen as the news list opens it (ArticleOpenListener's extras). */
	static ArticleContentActivity openArticle(long category, int index) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				ArticleContentActivity.class);
		intent.putExtra("Extra_CategoryId", category);
		intent.putExtra("Extra_ArrayListId", index);
		intent.putExtra("Extra_PositionId", 0);
		intent.putExtra("Extra_HolderId", 0);
		return Robolectric.buildActivity(ArticleContentActivity.class, intent).setup().visible().get();
	}
}
