/*
 * Background worker that carries out one queued Weibo request for the manager and reports the
 * outcome to manager.handler. Its inputs are the manager fields (action, content, imageUrl,
 * bitmap, imageBytes, targetId, accessToken) that the caller sets before the thread starts. It may
 * first follow the account in officialUid and load the user profile, and then it dispatches on
 * action. Result codes follow postForm: 1 means success, -1 means handleError has already
 * restarted authorization, and any other value is a Weibo error or 0. At the end of run it clears
 * manager.busy.
 */
package com.mq.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.mq.common.AppUtils;
import com.mq.common.ImageDownloader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

final class RequestThread extends Thread {
	final WeiboManager manager;

	RequestThread(WeiboManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// WeiboAuthListener sets needsFollow after each successful authorization. Clearing it
		// before posting makes the follow a one-shot request, and its result code is discarded.
		if (manager.needsFollow) {
			manager.needsFollow = false;
			// 关注官方微博账号
			// Parameters
			Map paramsMap = new HashMap();
			paramsMap.put("access_token", WeiboManager.token.getToken());
			paramsMap.put("uid", manager.officialUid);
			manager.postForm(WeiboManager.apiHost() + "/2/friendships/create.json", paramsMap);
		}
		// 1 表示成功，-1 表示需要重新登录
		int errorCode = 1;
		// 昵称为空且不是注销时，先获取用户信息
		if (AppUtils.isBlank(manager.user.nickname) && manager.action != WeiboManager.ACTION_LOGOUT) {
			// Falls back to the uid that WeiboAuthListener.onComplete saved, when the in-memory
			// uid is blank.
			if (AppUtils.isBlank(manager.uid)) {
				SharedPreferences pref = manager.activity.getSharedPreferences("com_weibo_sina",
						Context.MODE_APPEND);
				manager.uid = pref.getString("uid", "");
			}
			errorCode = manager.loadUserInfo(WeiboManager.token.getToken(), manager.uid);
		}
		String target = null;
		Map paramsMap = null;
		switch (manager.action) {
		case WeiboManager.ACTION_GET_USER_INFO:
			// 获取用户信息
			if (manager.handler != null && errorCode != -1) {
				Message msg = new Message();
				// If the nickname was already cached, errorCode keeps its initial 1 and message 81
				// is sent without a network call. A failed load sends 82, and -1 sends nothing.
				msg.what = 1 == errorCode ? 81 : 82;
				msg.obj = manager.user;
				manager.handler.sendMessage(msg);
			}
			break;
		case WeiboManager.ACTION_SEND_TXT:
			// 发送短微博
			target = WeiboManager.apiHost() + "/2/statuses/update.json";
			paramsMap = new HashMap();
			paramsMap.put("access_token", WeiboManager.token.getToken());
			paramsMap.put("status", manager.content);
			errorCode = manager.postForm(target, paramsMap);
			// 发送信息成功,显示成功界面,失败后，若告诉重新登录，不显示错误提示界面，否则，显示重新获取提升界面
			if (manager.handler != null && errorCode != -1) {
				if (1 == errorCode) {
					manager.handler.sendEmptyMessage(15);
				} else {
					Message errMsg = new Message();
					errMsg.what = 16;
					errMsg.arg1 = errorCode;
					manager.handler.sendMessage(errMsg);
				}
			}
			break;
		case WeiboManager.ACTION_SEND_IMAGE_URL:
			// A URL containing ".gif" anywhere, for example a.gif?x=1, is downloaded here and
			// uploaded as raw bytes through uploadPicture, which posts its own 15/16 messages. Any
			// other URL is passed to upload_url_text for the server to fetch.
			if (manager.imageUrl.contains(".gif")) {
				ImageDownloader downloader = new ImageDownloader(manager.imageUrl);
				byte[] bytes = downloader.load();
				manager.uploadPicture(WeiboManager.token.getToken(), manager.content, bytes);
			} else {
				// 发送图片微博
				target = WeiboManager.apiHost() + "/2/statuses/upload_url_text.json";
				paramsMap = new HashMap();
				paramsMap.put("access_token", WeiboManager.token.getToken());
				paramsMap.put("status", manager.content);
				paramsMap.put("url", manager.imageUrl);
				errorCode = manager.postForm(target, paramsMap);
				// 发送信息成功,显示成功界面,失败后，若告诉重新登录，不显示错误提示界面，否则，显示重新获取提升界面
				if (manager.handler != null && errorCode != -1) {
					if (1 == errorCode) {
						manager.handler.sendEmptyMessage(15);
					} else {
						Message errMsg = new Message();
						errMsg.what = 16;
						errMsg.arg1 = errorCode;
						manager.handler.sendMessage(errMsg);
					}
				}
			}
			break;
		case WeiboManager.ACTION_SEND_IMAGE:
			// The bitmap is JPEG-encoded on this worker thread. uploadPicture notifies the handler
			// itself, so this branch sends no message.
			byte[] bits = AppUtils.bitmapToJpegBytes(manager.bitmap);
			manager.uploadPicture(WeiboManager.token.getToken(), manager.content, bits);
			break;
		case WeiboManager.ACTION_SEND_IMAGE_BYTES:
			manager.uploadPicture(WeiboManager.token.getToken(), manager.content, manager.imageBytes);
			break;
		case WeiboManager.ACTION_COMMENT:
			target = WeiboManager.apiHost() + "/2/comments/create.json";
			paramsMap = new HashMap();
			paramsMap.put("access_token", WeiboManager.token.getToken());
			paramsMap.put("comment", manager.content);
			paramsMap.put("id", manager.targetId);
			// comment_ori and is_comment are fixed flags passed as strings, because postForm casts
			// every map value to String.
			paramsMap.put("comment_ori", "1");
			errorCode = manager.postForm(target, paramsMap);
			if (manager.handler != null && errorCode != -1) {
				if (1 == errorCode) {
					manager.handler.sendEmptyMessage(22);
				} else {
					Message errMsg = new Message();
					errMsg.what = 23;
					errMsg.arg1 = errorCode;
					manager.handler.sendMessage(errMsg);
				}
			}
			break;
		case WeiboManager.ACTION_REPOST:
			target = WeiboManager.apiHost() + "/2/statuses/repost.json";
			paramsMap = new HashMap();
			paramsMap.put("access_token", WeiboManager.token.getToken());
			paramsMap.put("status", manager.content);
			paramsMap.put("id", manager.targetId);
			paramsMap.put("is_comment", "3");
			errorCode = manager.postForm(target, paramsMap);
			if (manager.handler != null && errorCode != -1) {
				if (1 == errorCode) {
					manager.handler.sendEmptyMessage(24);
				} else {
					Message errMsg = new Message();
					errMsg.what = 25;
					errMsg.arg1 = errorCode;
					manager.handler.sendMessage(errMsg);
				}
			}
			break;
		case WeiboManager.ACTION_LOGOUT:
			// logout sets accessToken just before runTask. The revoke is best effort: the response
			// body is read and discarded, and any exception is swallowed.
			if (manager.accessToken != null) {
				try {
					String logoutStr = WeiboManager.apiHost() + "/oauth2/revokeoauth2";
					StringBuilder builder = new StringBuilder(logoutStr);
					builder.append("?access_token=");
					builder.append(manager.accessToken);
					HttpClient httpClient = TlsSocketFactory.newHttpClient();
					try {
						HttpGet httpGet = new HttpGet(builder.toString());
						HttpResponse response = httpClient.execute(httpGet);
						InputStream is = response.getEntity().getContent();
						StringBuffer buffer = new StringBuffer();
						try {
							String line;
							BufferedReader reader = new BufferedReader(new InputStreamReader(is));
							while ((line = reader.readLine()) != null) {
								buffer.append(line);
							}
						} finally {
							// The inner finally closes the stream and the outer one shuts down the
							// client, so both are released even if reading fails.
							is.close();
						}
						String result = buffer.toString();
						String resultStr = "logout,数据：" + result;
						AppUtils.doNothing();
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
				}
			}
			// Cleared whatever the revoke result, so a later onComplete treats the next token as
			// new.
			manager.accessToken = null;
			break;
		default:
			break;
		}
		// Releasing busy lets startTask and the share methods accept the next request.
		manager.busy = false;
	}
}
