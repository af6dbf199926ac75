package com.garvavel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garvavel.manager.ActivityStack;
import com.garvavel.manager.GarvaVelManager;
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

	/** Closes every screen and shuts the manager down. */
	public static void exitApp() {
		ActivityStack.getInstance().finishAll();
		GarvaVelManager.destroy();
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

	// ---- pictures ----

	/*
	 * The share targets of the picture viewers' share menu: Sina Weibo (shareCurrentItem), Tencent
	 * Weibo (sendCurrentItem), WeChat (shareToWeChat), Qzone (shareImage), QQ (sendImage) and
	 * Renren (postImage). Those services can't be had here, so each hands the picture's address
	 * to the system share sheet.
	 */
	public void shareCurrentItem(long id, String url) {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, url), null));
	}

	public void sendCurrentItem(long id, String url) {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, url), null));
	}

	public void shareToWeChat(String title, String description, android.graphics.Bitmap bitmap) {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, description), null));
	}

	public void shareImage(String title, String text, String url) {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url), null));
	}

	public void sendImage(String title, String text, String url) {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url), null));
	}

	public void postImage(String title, String text, String url) {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url), null));
	}

	// ---- magazines and stories ----

	// ---- jokes and crosstalk ----

	/** A hook a screen calls at the end of onCreate; the base has nothing to add there. */
	public void afterCreate() {
	}

	/**
	 * The share targets of the joke and crosstalk screens. Until the social stand-ins take them
	 * over, each hands the text, with its link where there is one, to the system's share sheet.
	 */
	private void shareByIntent(String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url == null || url.length() == 0 ? text : text + " " + url);
		startActivity(Intent.createChooser(intent, getString(R.string.jokes_share_title)));
	}

	public void shareToGooglePlus(String text) {
		shareByIntent(text, null);
	}

	public void shareToFacebook(String text) {
		shareByIntent(text, null);
	}

	public void shareToWeibo(String title, String text) {
		shareByIntent(title + "\n" + text, null);
	}

	public void shareToRenren(String title, String text) {
		shareByIntent(title + "\n" + text, null);
	}

	public void shareToPengyou(String text, String imageUrl, String url) {
		shareByIntent(text, url);
	}

	public void shareToQq(String text, String imageUrl, String url) {
		shareByIntent(text, url);
	}

	public void shareToTencent(String text, String imageUrl, String url) {
		shareByIntent(text, url);
	}

	public void shareToSina(String text, String url) {
		shareByIntent(text, url);
	}

	public void shareWithLink(String text, String url) {
		shareByIntent(text, url);
	}

	/** The line a text shared by SMS or mail ends with. */
	public String getShareSuffix() {
		return getString(R.string.jokes_share_suffix, getString(R.string.app_name));
	}

	/** The title of a WeChat share: the app's topic for this kind of content and an emoticon. */
	public String buildWeixinMessage(String kind, String emoticon) {
		return "#" + getString(R.string.garvavel_name_simple) + kind + "# " + emoticon;
	}

	// ---- books ----

	// ---- accounts, settings and social ----

	// ---- first run and service ----

	// ---- home grid and search ----
}
