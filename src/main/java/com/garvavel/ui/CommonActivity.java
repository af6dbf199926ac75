package com.garvavel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.garvavel.manager.ActivityStack;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.mq.net.ResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The base of the app's screens: it keeps the screen on the activity stack, finishes it on a double
 * tap when that setting is on, owns the loading panel (dialog 8) and the shared dialogs, and
 * receives server replies with empty default callbacks.
 */
public class CommonActivity extends Activity implements ResponseHandler {

	public static Handler handler;

	public Dialog dialog;
	public Dialog commonDialog;
	public Dialog popupDialog;
	public Dialog progressDialog;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
		handler = new CommonHandler(this);
		gestureDetector = new GestureDetector(this, new CommonGestureListener(this));
	}

	@Override
	protected void onDestroy() {
		ActivityStack.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && GarvaVelManager.settings != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 8) {
			dialog = createDialog();
			dialog.setContentView(R.layout.garvavel_loading_dialog);
			dialog.setOnKeyListener(new CommonKeyListener(this));
			View cancel = dialog.findViewById(R.id.garvavel_dialog_cancel);
			cancel.setOnClickListener(new CommonClickListener(this));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	/** A dialog without a title over a dimmed screen, for the screens to fill. */
	public Dialog createDialog() {
		return new Dialog(this, R.style.type_dialog);
	}

	public Dialog newCommonDialog() {
		return createDialog();
	}

	public Dialog createPopupDialog() {
		return createDialog();
	}

	/** The exit code the screen reports when the app closes: 0, a normal exit. */
	public int getState() {
		return 0;
	}

	/** Closes every screen, uploads the usage records and shuts the manager down (message 17). */
	public static void exitApp() {
		handler.sendEmptyMessage(17);
	}

	/** Opens a list screen for one category. */
	public static void openActivity(Activity from, Class to, long feedId) {
		Intent intent = new Intent(from, to);
		intent.putExtra("Extra_FeedID", feedId);
		from.startActivity(intent);
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}

	public static String formatTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}

	// ---- article, hot comments, web, favourites ----

	/** Called by a screen once its views are set; the share helpers below need no set-up. */
	public void initCommon() {
	}

	/** The line appended to shared text: where it was shared from. */
	public String getShareFooter() {
		return getString(R.string.share_footer);
	}

	/** The description of a shared page: the two parts, then the footer. */
	public String buildShareDescription(String title, String text) {
		return title + text + getShareFooter();
	}

	/** Shares to WeChat moments: the text with the picture; without a picture WeChat's screen asks to wait. */
	public void shareToTimeline(String text, Bitmap image) {
		WXEntryActivity.shareImage(this, null, text, image);
	}

	/** Shares to Sina Weibo through the forward editor (type 0): the text with the picture. */
	public void shareToWeibo(String text, Bitmap image) {
		forward(0, null, text, null, null, image);
	}

	// Facebook, Twitter and Google+ have no stand-in: they go out through the system share menu.

	public void shareToFacebook(String title, String url, String imageUrl) {
		sendShareIntent("Facebook", joinShareText(title, url));
	}

	public void shareToTwitter(String title, String url, String imageUrl) {
		sendShareIntent("Twitter", joinShareText(title, url));
	}

	public void shareToGooglePlus(String title, String url, String imageUrl) {
		sendShareIntent("Google+", joinShareText(title, url));
	}

	private static String joinShareText(String title, String url) {
		return url == null ? title : title + " " + url;
	}

	private void sendShareIntent(String target, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, target));
	}

	// ---- pictures ----

	/*
	 * The share targets of the picture viewers' share menu, each through the forward editor
	 * (forward, below) with the picture's address: Sina Weibo (shareCurrentItem, type 0), Tencent
	 * Weibo (sendCurrentItem, 1), Qzone (shareImage, 2), QQ (sendImage, 4) and Renren (postImage,
	 * 5). WeChat is WXEntryActivity.shareImage.
	 */
	public void shareCurrentItem(long id, String url) {
		forward(0, null, null, null, url, null);
	}

	public void sendCurrentItem(long id, String url) {
		forward(1, null, null, null, url, null);
	}

	public void shareImage(String title, String text, String url) {
		forward(2, title, text, null, url, null);
	}

	public void sendImage(String title, String text, String url) {
		forward(4, title, text, null, url, null);
	}

	public void postImage(String title, String text, String url) {
		forward(5, title, text, null, url, null);
	}

	// ---- magazines and stories ----

	public Dialog messageDialog;

	public Dialog createMessageDialog() {
		return createDialog();
	}

	/** Keeps the screen on while a reading screen is shown, when that setting is on. */
	public void onContentViewReady() {
		if (GarvaVelManager.settings != null && GarvaVelManager.settings.keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** The line a shared text ends with: the emoticon code, then the app and the kind of client. */
	public String getShareSuffix(String kind, String face) {
		return face + " 来自" + getString(R.string.app_name) + kind + "客户端";
	}

	/** Offers the text to the apps that take shared text (the "more" entry). */
	private void sendShare(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
	}

	/*
	 * The SNS targets go through the forward editor, WeiboForwardEditor: Sina Weibo (type 0:
	 * shareToSina, shareToSinaWeibo, shareWithImage), Tencent Weibo (1: shareToTencentWeibo,
	 * postWithImage), QQ (3: shareToQq; 4: postLink), Qzone (2: shareLink) and Renren (5:
	 * sendLink). A picture passed as a Bitmap goes in through setForwardImage, one passed as an
	 * address as KEY_IMAGEURL.
	 */
	protected void forward(int type, String title, String text, String webUrl, String imageUrl, Bitmap image) {
		WeiboForwardEditor.setForwardImage(image);
		startActivity(new Intent(this, WeiboForwardEditor.class).putExtra("KEY_FORWARD_TYPE", type).putExtra("KEY_TITLE", title)
				.putExtra("KEY_TEXT", text).putExtra("KEY_WEBURL", webUrl).putExtra("KEY_IMAGEURL", imageUrl));
	}

	public void shareToSina(String text) {
		forward(0, null, text, null, null, null);
	}

	public void shareToQq(String text) {
		forward(3, "", text, null, null, null);
	}

	public void shareToSinaWeibo(String text, String imageUrl) {
		forward(0, null, text, null, imageUrl, null);
	}

	public void shareToTencentWeibo(String text, String imageUrl) {
		forward(1, null, text, null, imageUrl, null);
	}

	public void shareWithImage(String text, Bitmap image) {
		forward(0, null, text, null, null, image);
	}

	public void postWithImage(String text, Bitmap image) {
		forward(1, null, text, null, null, image);
	}

	public void shareLink(String title, String url, Bitmap image) {
		forward(2, title, null, url, null, image);
	}

	public void postLink(String title, String url, Bitmap image) {
		forward(4, title, null, url, null, image);
	}

	public void sendLink(String title, String url, Bitmap image) {
		forward(5, title, null, url, null, image);
	}

	public void shareMore(String title, String text) {
		sendShare(title, text);
	}

	public void shareByEmail(String title, String link, String imageUrl) {
		AppUtils.sendEmail(this, "", title, title + "\n" + link);
	}

	public void shareTextByEmail(String title, String text) {
		AppUtils.sendEmail(this, "", title, text);
	}

	public void shareBySms(String title, String link, String imageUrl) {
		AppUtils.sendSms(this, "", title + " " + link);
	}

	public void copyText(String title, String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(title, text));
		Toast.makeText(this, R.string.share_copied, Toast.LENGTH_SHORT).show();
	}

	public void copyShareContent(String title, String link, String imageUrl) {
		copyText(title, title + "\n" + link);
	}

	public void copyShareText(String title, String text) {
		copyText(title, text);
	}

	// ---- jokes and crosstalk ----

	/*
	 * The share targets of the joke and crosstalk screens that no other screen has: Renren text
	 * (forward type 6), Pengyou (Qzone, 2) and QQ (4) through the forward editor, and the
	 * system share menu for a text with its link.
	 */
	public void shareToRenren(String title, String text) {
		forward(6, title, text, null, null, null);
	}

	public void shareToPengyou(String text, String imageUrl, String url) {
		forward(2, text, text, url, imageUrl, null);
	}

	public void shareToQq(String text, String imageUrl, String url) {
		forward(4, text, text, url, imageUrl, null);
	}

	public void shareWithLink(String text, String url) {
		sendShare("", text + " " + url);
	}

	/** The title of a WeChat share: the app's topic for this kind of content and an emoticon. */
	public String buildWeixinMessage(String kind, String emoticon) {
		return "#" + getString(R.string.garvavel_name_simple) + kind + "# " + emoticon;
	}

	// ---- books ----

	/** Offers text to the apps that take it (title as the subject when given). */
	public void shareBySystem(String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (title != null)
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, getString(R.string.book_share)));
	}

	// ---- accounts, settings and social ----

	/** The sign-in and share sessions: Sina Weibo (type 2), Tencent Weibo (3), QQ (5) and Renren (4). */
	public static com.mq.weibo.WeiboManager weiboShare;
	public static com.mq.weibo.QqAccount weiboSession;
	public static com.mq.weibo.QzoneManager homeManager;
	public static com.mq.weibo.RenrenManager detailManager;
	public com.mq.weibo.WeiboManager weiboManager;
	public com.mq.weibo.QqAccount qqAccount;

	// ---- first run and service ----

	// ---- home grid and search ----
}
