/*
 * Manages Sina Weibo access for an activity: authorization, token persistence, and posting text,
 * images, comments and reposts. The public entry points store their inputs in package fields, set
 * busy, and then call either runTask, which shows a progress dialog and starts a RequestThread, or
 * startAuth, whose WeiboAuthListener calls runTask once a token arrives. postForm, uploadPicture
 * and loadUserInfo run on that worker and pass Weibo error codes through handleError, which can
 * wipe the session and restart authorization on the UI thread. token and auth are static and
 * shared by all instances. init should run first, because RequestThread reads user, which init
 * creates.
 */
package com.mq.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.mq.common.AppUtils;
import com.garvavel.ui.CommonActivity;
import com.mq.model.UserInfo;
import com.mq.settings.UserInfoLoader;
import com.mq.weibo.sdk.WeiboAuth;
import com.mq.weibo.sdk.WeiboToken;
import com.mq.weibo.sdk.dialog.AuthDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class WeiboManager {
	public final String officialUid = "0000000000";
	private static WeiboAuth auth = null;
	/**
	 * RequestThread compares results against the literals -1 and 1, so these values must stay in
	 * step with it.
	 */
	private final int reloginCode = -1;
	private final int successCode = 1;
	private AuthDialog dialog = null;
	private WeiboAuthListener listener = null;
	public static WeiboToken token = null;
	private long holderTime = 0l;
	/**
	 * Only the latest RequestThread is tracked, and runTask interrupts and replaces it.
	 */
	private Thread worker = null;
	Handler handler = null;
	Activity activity = null;
	/**
	 * Stops tasks from overlapping. startTask sets it; RequestThread, the listener's failure
	 * callbacks, resetBusy and release clear it.
	 */
	boolean busy = false;
	/**
	 * Values must match the cases in RequestThread, WeiboAuthListener and runTask.
	 */
	int action = ACTION_SEND_TXT;
	static final int ACTION_GET_USER_INFO = 2;
	static final int ACTION_SEND_TXT = 1;
	static final int ACTION_SEND_IMAGE_URL = 3;
	static final int ACTION_SEND_IMAGE = 4;
	static final int ACTION_COMMENT = 5;
	static final int ACTION_REPOST = 6;
	static final int ACTION_SEND_IMAGE_BYTES = 8;
	static final int ACTION_LOGOUT = 9;
	/**
	 * These input fields are written before worker.start(), and Thread.start makes those writes
	 * visible to the worker.
	 */
	String content = null;
	String imageUrl = null;
	Bitmap bitmap = null;
	byte[] imageBytes = null;
	String uid = null;
	String accessToken = null;
	UserInfo user = null;
	String targetId = null;
	boolean needsFollow = false;

	/**
	 * The hosts of the Weibo API and of its picture upload: Weibo's own, unless the run settings
	 * (system properties) weibo.api and weibo.upload name another, such as a stand-in server.
	 */
	static String apiHost() {
		return System.getProperty("weibo.api", "https://api.weibo.com");
	}

	static String uploadHost() {
		return System.getProperty("weibo.upload", "https://upload.api.weibo.com");
	}

	public WeiboManager(CommonActivity activity) {
		this.activity = activity;
	}

	private void clearSession() {
		// Removes every key in com_weibo_sina, including token, uid and the cached profile.
		// Blanking the in-memory token then makes isLoggedIn return false.
		SharedPreferences prefs = activity.getSharedPreferences("com_weibo_sina", Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		if (token != null) {
			token.setExpiresIn("0");
			token.setToken("");
		}
		if (user != null) {
			user.clear();
		}
		if (auth != null) {
			// auth is static, so every instance loses it.
			auth.token = null;
		}
		// Keeps the next run from sending a follow request after the session was wiped.
		needsFollow = false;
	}

	/**
	 * 统一处理新浪微博的错误码：需要重新登录的错误会清除本地会话并重新授权，返回 -1；
	 * 可视为成功的错误返回 1；其余错误码原样返回
	 */
	private int handleError(int errorCode) {
		switch (errorCode) {
		case 10006:
		case 21315:
		case 21316:
		case 21317:
		case 21319:
		case 21327:
		case 21332:
			// This runs on the worker thread, so authorization is posted to the UI thread.
			// Returning -1 tells callers to send no message, because authorization is already
			// under way.
			clearSession();
			activity.runOnUiThread(new AuthStarter(this));
			return reloginCode;
		case 20505:
		case 20506:
		case 20513:
		case 20521:
			// These codes are reported to the handler as success.
			return successCode;
		default:
			return errorCode;
		}
	}

	/**
	 * 以表单方式发送 POST 请求，返回处理后的错误码（1 成功，-1 需要重新登录） 这个方法尽量不要在Activity主进程里面调用
	 */
	int postForm(String url, Map paramsMap) {
		// Stays 0 when url or paramsMap is null or any exception occurs (network, JSON).
		// RequestThread reports that as a failure message with arg1 0.
		int errorCode = 0;
		HttpClient httpClient = null;
		try {
			if (url != null && paramsMap != null) {
				httpClient = TlsSocketFactory.newHttpClient();
				HttpPost httpPost = new HttpPost(url);
				List params = new ArrayList();
				Set entries = paramsMap.entrySet();
				for (Iterator iter = entries.iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					// Every key and value must be a String; any other type makes the cast throw,
					// which lands in the catch and returns 0.
					params.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);
				InputStream is = response.getEntity().getContent();
				String result = null;
				StringBuffer resultBuffer = new StringBuffer();
				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				while ((line = reader.readLine()) != null) {
					resultBuffer.append(line);
				}
				is.close();
				result = resultBuffer.toString();
				String resultStr = "ReqNetworkPost,数据：" + result;
				AppUtils.doNothing();
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// A body without error_code counts as success. For example,
					// {"error_code":21327} becomes -1 through handleError, {"error_code":20505}
					// becomes 1, and other codes pass through unchanged.
					if (!jsonObject.isNull("error_code")) {
						// 返回新浪错误码
						errorCode = jsonObject.getInt("error_code");
						// 统一处理新浪微博的错误码
						errorCode = handleError(errorCode);
					} else {
						// 请求正确返回成功状态码
						errorCode = successCode;
					}
				}
			}
		} catch (Exception e) {
			String errorStr = e.toString();
			AppUtils.doNothing();
		} finally {
			if (httpClient != null) {
				// Shuts down the connection manager created for this call only.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return errorCode;
	}

	/**
	 * Builds a multipart/form-data body by hand with three parts: access_token, status, and pic
	 * carrying the bytes as image/jpeg. It then posts the body to the upload host and reports the
	 * result to the handler itself.
	 */
	void uploadPicture(String token, String content, byte[] bytes) {
		int errorCode = 0;
		HttpClient httpClient = TlsSocketFactory.newHttpClient();
		HttpPost url = new HttpPost(uploadHost() + "/2/statuses/upload.json");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Each delimiter line in the body must be "--" followed by the boundary given in the
		// Content-Type header, and the last one ends with an extra "--". Keep these literals
		// consistent with each other.
		String boundary = "-----------------------------7da2137580612";
		String textType = "multipart/form-data";
		url.setHeader("Content-Type", textType + "; boundary=---------------------------7da2137580612");
		try {
			baos.write(("-----------------------------7da2137580612\r\n" + "Content-Disposition:form-data; name="
					+ "\"access_token\"\r\n\r\n" + token + "\r\n" + boundary
					+ "\r\nContent-Disposition:form-data; name=\"status\"\r\n\r\n" + content + "\r\n").getBytes("utf-8"));
			baos.write((boundary + "\r\n" + "Content-Disposition:form-data; name=\"pic\"; filename=\"123456.jpg\"\r\n"
					+ "Content-Type:image/jpeg\r\n\r\n").getBytes("utf-8"));
			// A null array throws here, and the upload is then reported as failure with arg1 0.
			baos.write(bytes);
			baos.write(("\r\n").getBytes("utf-8"));
			baos.write(("-----------------------------7da2137580612--\r\n").getBytes("utf-8"));
			byte[] imgData = baos.toByteArray();
			HttpEntity entity = new ByteArrayEntity(imgData);
			url.setEntity(entity);
			baos.close();

			HttpResponse response = httpClient.execute(url);
			InputStream is = response.getEntity().getContent();
			String result;
			StringBuffer resultBuffer = new StringBuffer();
			String line;
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				resultBuffer.append(line);
			}
			is.close();
			result = resultBuffer.toString();
			String resultStr = "sendBitmap,数据：" + result;
			AppUtils.doNothing();
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("error_code")) {
				errorCode = jsonObject.getInt("error_code");
				errorCode = handleError(errorCode);
			} else {
				errorCode = successCode;
			}
		} catch (Exception e) {
			String errorStr = e.toString();
			AppUtils.doNothing();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Unlike postForm, this method notifies the handler directly: 15 on success, 16 with the
		// code in arg1 otherwise, and nothing for -1.
		if (handler != null && errorCode != reloginCode) {
			if (successCode == errorCode) {
				handler.sendEmptyMessage(15);
			} else {
				Message errMsg = new Message();
				errMsg.what = 16;
				errMsg.arg1 = errorCode;
				handler.sendMessage(errMsg);
			}
		}
	}

	// 判断是否登录
	public static boolean isLoggedIn() {
		boolean isLoggedIn = false;
		// Needs a non-blank token, isSessionValid, and a remainder above zero after integer
		// division. For example, expiresTime 5000 ms ahead gives remainder 5 and returns true,
		// while 500 ms ahead divides to 0 and returns false.
		if (token != null && !AppUtils.isBlank(token.getToken()) && token.isSessionValid()) {
			long remainder = token.getExpiresTime() - System.currentTimeMillis();
			remainder = remainder / 1000;
			isLoggedIn = remainder > 0;
		}
		return isLoggedIn;
	}

	/**
	 * Sends a GET to users/show with the token and uid in the query string. On success it fills
	 * user, caches it in preferences and returns 1; a Weibo error goes through handleError, and an
	 * exception returns 0.
	 */
	final int loadUserInfo(String token, String uid) {
		// 得到当前登录使用的信息
		int errorCode = 0;
		HttpClient httpClient = TlsSocketFactory.newHttpClient();
		try {
			// 用access_token与uid来请求用户信息
			StringBuilder reqStr = new StringBuilder(100);
			reqStr.append(apiHost() + "/2/users/show.json?");
			reqStr.append("access_token=");
			reqStr.append(token);
			reqStr.append("&uid=");
			reqStr.append(uid);
			HttpGet userGet = new HttpGet(reqStr.toString());
			HttpResponse response = httpClient.execute(userGet);
			InputStream is = response.getEntity().getContent();
			StringBuffer buffer = new StringBuffer();
			String s;
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while ((s = reader.readLine()) != null) {
				buffer.append(s);
			}
			is.close();
			String result = buffer.toString();
			String resultStr = "getUserInfo,数据：" + result;
			AppUtils.doNothing();
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (!jsonObject.isNull("error_code")) {
					// 返回新浪错误码
					errorCode = jsonObject.getInt("error_code");
					// 统一处理新浪微博的错误码
					errorCode = handleError(errorCode);
				} else {// 请求正确返回成功状态码
					// 保存相关信息
					String name = jsonObject.get("screen_name").toString();
					String headImageUrl = jsonObject.get("profile_image_url").toString();
					String sex = jsonObject.get("gender").toString();
					// The username is built from the uid, so uid 123 gives sinaweibo123.
					user.username = "sinaweibo" + uid;
					if (!AppUtils.isBlank(name)) {
						user.nickname = name;
					}
					if (!AppUtils.isBlank(headImageUrl)) {
						user.avatarUrl = headImageUrl;
					}
					// m maps to 0 and f maps to 1. Any other value keeps the previous gender,
					// which is still written out below.
					if (sex != null) {
						if (sex.equals("m")) {
							user.gender = 0;
						} else if (sex.equals("f")) {
							user.gender = 1;
						} else if (sex.equals("n")) {
							// 性别保密时不设置
						}
					}
					SharedPreferences.Editor editor = activity.getSharedPreferences("com_weibo_sina",
							Context.MODE_APPEND).edit();
					editor.putString("username", user.username);
					editor.putString("nickname", user.nickname);
					editor.putString("headimage", user.avatarUrl);
					editor.putInt("sex", user.gender);
					editor.commit();
					errorCode = successCode;
				}
			}
		} catch (Exception e) {
			String errorStr = e.toString();
			AppUtils.doNothing();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return errorCode;
	}

	final void startAuth() {
		if (listener == null) {
			listener = new WeiboAuthListener(this);
		}
		// Nulling accessToken makes onComplete accept whatever token comes back and run the
		// pending task.
		accessToken = null;
		auth = WeiboAuth.create("YOUR_APP_KEY", "http://www.sina.com");
		dialog = new AuthDialog(activity, auth);
		dialog.authorize(listener);
	}

	/**
	 * 授权过程中把页面返回结果交给授权对话框
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive only while a task is pending, so results after completion or failure are
		// dropped.
		if (dialog != null && busy) {
			dialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 初始化微博相关，登录，信息
	 */
	public final void init(Handler handler) {
		// token is static, so only the first init after a release loads it from preferences, and
		// later managers reuse it.
		if (token == null) {
			token = new WeiboToken();
			SharedPreferences prefs = activity.getSharedPreferences("com_weibo_sina", Context.MODE_APPEND);
			token.setToken(prefs.getString("token", ""));
			token.setExpiresTime(prefs.getLong("expiresTime", 0L));
			holderTime = prefs.getLong("holderTime", 0L);
		}
		if (user == null) {
			user = new UserInfo();
			UserInfoLoader.loadSinaWeiboUser(activity, user);
		}
		this.handler = handler;
	}

	/**
	 * 释放所有状态
	 */
	public final void release() {
		busy = false;
		// Clearing the static token and auth affects every instance, and the next init reloads the
		// token from preferences.
		token = null;
		auth = null;
		dialog = null;
		listener = null;
		holderTime = 0l;
		if (worker != null) {
			worker.interrupt();
		}
		worker = null;
		activity = null;
		accessToken = null;
		user = null;
	}

	public final void setActivity(CommonActivity activity) {
		this.activity = activity;
	}

	/**
	 * 已登录时立即执行任务并返回 true；未登录时先去授权并返回 false
	 */
	public final boolean startTask(String content, int action) {
		boolean started = false;
		// A call while busy returns false, which is the same result as starting authorization, so
		// the return value cannot tell the two apart.
		if (!busy) {
			busy = true;
			this.action = action;
			this.content = content;
			// busy stays true during authorization, and WeiboAuthListener either runs the task or
			// clears it.
			if (!isLoggedIn()) {
				// 如果没有登录则登录
				startAuth();
			} else {
				runTask();
				started = true;
			}
		}
		return started;
	}

	/**
	 * 发送图片微博
	 */
	public final boolean shareImageUrl(String content, String imgUrl) {
		// 返回结果
		boolean started = false;
		// 发送图片微博
		if (!AppUtils.isBlank(imgUrl) && !busy) {
			action = ACTION_SEND_IMAGE_URL;
			// Must be set before startTask, which may start the worker immediately.
			imageUrl = imgUrl;
			started = startTask(content, action);
		}
		return started;
	}

	/**
	 * 发送图片微博
	 */
	public final boolean shareBitmap(String content, Bitmap bitmap) {
		boolean started = false;
		if (bitmap != null && !busy) {
			action = ACTION_SEND_IMAGE;
			// Stored before startTask for the same reason: RequestThread may read it as soon as
			// runTask runs.
			this.bitmap = bitmap;
			started = startTask(content, action);
		}
		return started;
	}

	/**
	 * 获取用户昵称
	 */
	public final String getNickname() {
		if (user == null) {
			user = new UserInfo();
		}
		// Reloads from preferences only when no nickname is in memory.
		if (AppUtils.isBlank(user.nickname)) {
			UserInfoLoader.loadSinaWeiboUser(activity, user);
		}
		return user.nickname;
	}

	/**
	 * Clears busy without stopping the worker or the authorization dialog.
	 */
	public final void resetBusy() {
		busy = false;
	}

	public final boolean addComment(String comment, String id) {
		boolean started = false;
		// A null comment or id is rejected, but an empty string passes through.
		if (comment != null && id != null && !busy) {
			action = ACTION_COMMENT;
			targetId = id;
			started = startTask(comment, action);
		}
		return started;
	}

	public final boolean repost(String comment, String id) {
		boolean started = false;
		if (comment != null && id != null && !busy) {
			action = ACTION_REPOST;
			targetId = id;
			started = startTask(comment, action);
		}
		return started;
	}

	public final void logout() {
		// 如果已经登陆，则执行Revocation，清除服务器上和本地的token信息；
		if (isLoggedIn()) {
			accessToken = token.getToken();
			action = ACTION_LOGOUT;
			runTask();
		}
		// 清除本地token信息
		clearSession();
	}

	public final void runTask() {
		// Progress dialog ids are 14 for posts, 8 for user info, none for comment and repost, and
		// 0 for everything else, including logout and SEND_IMAGE_BYTES.
		switch (action) {
		case ACTION_SEND_TXT:
		case ACTION_SEND_IMAGE_URL:
		case ACTION_SEND_IMAGE:
			// 发送微博
			activity.showDialog(14);
			break;
		case ACTION_REPOST:
		case ACTION_COMMENT:
			break;
		case ACTION_GET_USER_INFO:
			activity.showDialog(8);
			break;
		default:
			activity.showDialog(0);
			break;
		}
		// Any previous worker is interrupted and dropped before the new one starts, so worker
		// refers to the latest thread.
		if (worker != null) {
			if (worker.isAlive()) {
				worker.interrupt();
			}
			worker = null;
		}
		worker = new RequestThread(this);
		worker.start();
	}
}
