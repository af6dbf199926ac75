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

	// ---- books ----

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
