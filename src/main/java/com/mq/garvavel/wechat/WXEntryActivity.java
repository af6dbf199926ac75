/*
 * Shares a webpage, image or text through the imported SDK classes. The static share methods store
 * the content and a type in static fields and then start this activity, so those fields are set
 * before onCreate reads them. onCreate builds api and, for such a launch, either shows a two-item
 * chooser whose listener calls a send method or sends at once. Each send method builds a j
 * request, hands it to api.a and finishes. The response callback shows a toast, and onDestroy
 * clears the stored content.
 */
package com.mq.garvavel.wechat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garvavel.ui.CommonActivity;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.b_2;
import com.tencent.mm.sdk.openapi.e_2;
import com.tencent.mm.sdk.openapi.f_2;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

public class WXEntryActivity extends CommonActivity implements f_2 {
	/**
	 * Picks the send path: 1 is a webpage, 2 an image and 3 text. It starts at 1 and is not reset
	 * in onDestroy, so it keeps the value from the last share.
	 */
	static int shareType;
	private e_2 api = null;
	private static String shareTitle = null;
	private static String shareDescription = null;
	private static String shareUrl = null;
	private static Bitmap shareBitmap = null;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private Handler handler = null;
	private AlertDialog dialog = null;

	static {
		WXEntryActivity.shareType = 1;
		WXEntryActivity.shareTitle = null;
		WXEntryActivity.shareDescription = null;
		WXEntryActivity.shareUrl = null;
	}

	/**
	 * Long text is cut: 400 characters keep the first 300 followed by "......", and a non-null
	 * title is then added after a newline. A null text does nothing.
	 */
	public static void shareText(final Context context, final String text, final String title) {
		if (text != null) {
			WXEntryActivity.shareType = 3;
			WXEntryActivity.shareDescription = text;
			int v = text.length();
			final StringBuilder sb;
			if (v > 300) {
				sb = new StringBuilder(350);
				sb.append(text.substring(0, 300));
				sb.append("......");
			} else {
				sb = new StringBuilder(v + 50);
				sb.append(text);
			}
			if (title != null) {
				sb.append("\n");
				sb.append(title);
			}
			WXEntryActivity.shareDescription = sb.toString();
			context.startActivity(new Intent(context, WXEntryActivity.class));
		}
	}

	/**
	 * A null bitmap stores nothing and only shows a short toast; title and description are kept
	 * even if null.
	 */
	public static void shareImage(final Context context, final String title, final String description, final Bitmap bitmap) {
		if (bitmap != null) {
			WXEntryActivity.shareType = 2;
			WXEntryActivity.shareTitle = title;
			WXEntryActivity.shareDescription = description;
			WXEntryActivity.shareBitmap = bitmap;
			context.startActivity(new Intent(context, WXEntryActivity.class));
		} else {
			Toast.makeText(context, 2131362022, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null url makes this a no-op, and a null bitmap only means the message gets no thumbnail.
	 */
	public static void shareWebpage(final Context context, final String title, final String description, final String url, final Bitmap bmp) {
		if (url != null) {
			WXEntryActivity.shareType = 1;
			WXEntryActivity.shareTitle = title;
			WXEntryActivity.shareDescription = description;
			WXEntryActivity.shareUrl = url;
			WXEntryActivity.shareBitmap = bmp;
			context.startActivity(new Intent(context, WXEntryActivity.class));
		}
	}

	/**
	 * Appends the current millisecond count to the type, so "img" gives "img" followed by the
	 * count; a null type yields the count alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : new StringBuilder(String.valueOf(type)).append(System.currentTimeMillis()).toString();
	}

	void sendWebpage(final boolean isSendToTimeline) {
		final WXWebpageObject wxpo = new WXWebpageObject();
		wxpo.webpageUrl = WXEntryActivity.shareUrl;
		final WXMediaMessage wmm = new WXMediaMessage(wxpo);
		wmm.title = WXEntryActivity.shareTitle;
		wmm.description = WXEntryActivity.shareDescription;
		if (WXEntryActivity.shareBitmap != null && !WXEntryActivity.shareBitmap.isRecycled()) {
			final int w = WXEntryActivity.shareBitmap.getWidth();
			final int h = WXEntryActivity.shareBitmap.getHeight();
			// Either side over 150 scales the image to exactly 150x150 without keeping the ratio,
			// so 300x100 becomes 150x150 while 120x90 is kept; the scaled copy replaces the static
			// bitmap.
			if (w > 150 || h > 150) {
				WXEntryActivity.shareBitmap = Bitmap.createScaledBitmap(WXEntryActivity.shareBitmap, 150, 150, true);
			}
			wmm.setThumbImage(WXEntryActivity.shareBitmap);
		}
		final j req = new j();
		req.a = buildTransaction("webpage");
		req.b = wmm;
		req.c = (isSendToTimeline ? 1 : 0);
		this.api.a(req);
		this.finish();
	}

	void sendImage(final boolean isSendToTimeline) {
		// With no bitmap, nothing reaches api.a, but the activity still finishes.
		if (WXEntryActivity.shareBitmap != null) {
			final WXImageObject imgObj = new WXImageObject(WXEntryActivity.shareBitmap);
			final WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			if (WXEntryActivity.shareBitmap != null && !WXEntryActivity.shareBitmap.isRecycled()) {
				final int w = WXEntryActivity.shareBitmap.getWidth();
				final int h = WXEntryActivity.shareBitmap.getHeight();
				// A tall image takes the other branch: 200x800 gives 200*150/800 = 37 by integer
				// division, so the thumbnail is 37x150.
				if (w > 150 || h > 150) {
					// The longer side becomes 150 and the other keeps the ratio, so 600x400 becomes 150x100.
					final int thumbWidth = (w >= h) ? 150 : Math.max(1, w * 150 / h);
					final int thumbHeight = (w >= h) ? Math.max(1, h * 150 / w) : 150;
					WXEntryActivity.shareBitmap = Bitmap.createScaledBitmap(WXEntryActivity.shareBitmap, thumbWidth, thumbHeight, true);
				}
				msg.setThumbImage(WXEntryActivity.shareBitmap);
			}
			msg.title = WXEntryActivity.shareTitle;
			msg.description = WXEntryActivity.shareDescription;
			final j req = new j();
			req.a = buildTransaction("img");
			req.b = msg;
			req.c = (isSendToTimeline ? 1 : 0);
			this.api.a(req);
		}
		this.finish();
	}

	void sendText(final boolean isSendToTimeLine) {
		// Null or empty text sends nothing, and the activity still finishes.
		if (WXEntryActivity.shareDescription != null && WXEntryActivity.shareDescription.length() > 0) {
			final WXTextObject wxto = new WXTextObject();
			wxto.text = WXEntryActivity.shareDescription;
			final WXMediaMessage wmm = new WXMediaMessage();
			wmm.mediaObject = wxto;
			wmm.description = WXEntryActivity.shareDescription;
			final j req = new j();
			req.a = buildTransaction("text");
			req.b = wmm;
			req.c = (isSendToTimeLine ? 1 : 0);
			this.api.a(req);
		}
		this.finish();
	}

	/**
	 * Receives a response through the f_2 interface. A resp.a of 0, -2 or -4 picks its own message
	 * resource, and any other value keeps the default; the toast is shown and the activity
	 * finishes.
	 */
	@Override
	public final void a(final b_2 resp) {
		int result = 2131362021;
		switch (resp.a) {
			case 0:
				result = 2131362018;
				break;
			case -2:
				result = 2131362019;
				break;
			case -4:
				result = 2131362020;
				break;
		}
		if (this.handler != null) {
			final Message message = new Message();
			message.what = 79;
			message.arg1 = resp.a;
			this.handler.sendMessage(message);
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		this.finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(1);
		this.api = n.a(this, APP_ID);
		this.api.a(APP_ID);
		final Intent intent = this.getIntent();
		final String packageName = intent.getStringExtra("_mmessage_appPackage");
		intent.getStringExtra("_wxapi_baseresp_transaction");
		// The intents started by the share methods carry no extras, so they take this branch;
		// otherwise the intent is only passed on to api.a below.
		if (packageName == null) {
			// When api.b() is at least 553779201 the user picks a dialog item; below that, the
			// content is sent at once with the timeline flag false.
			if (this.api.b() >= 553779201) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(this.getString(2131362015));
				builder.setItems(new String[] { this.getString(2131362016), this.getString(2131362017) }, new WXShareChoiceListener(this));
				(this.dialog = builder.create()).setCancelable(false);
				this.dialog.setCanceledOnTouchOutside(false);
				this.dialog.setOnKeyListener(new BackKeyListener(this));
				this.dialog.show();
			} else {
				switch (WXEntryActivity.shareType) {
					case 3:
						this.sendText(false);
						break;
					case 2:
						this.sendImage(false);
						break;
					case 1:
						this.sendWebpage(false);
						break;
				}
			}
		}
		this.api.a(intent, this);
	}

	/**
	 * Clears the stored title, text, url and bitmap so a later launch cannot reuse them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.api != null) {
			this.api.a();
		}
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		this.api = null;
		WXEntryActivity.shareTitle = null;
		WXEntryActivity.shareDescription = null;
		WXEntryActivity.shareUrl = null;
		WXEntryActivity.shareBitmap = null;
		this.handler = null;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		boolean consume = false;
		if (keyCode == 4) {
			this.finish();
			consume = true;
		} else {
			consume = super.onKeyUp(keyCode, event);
		}
		return consume;
	}

	/**
	 * Later intents delivered to this instance also go to api.a, unless onDestroy has already
	 * cleared api.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		if (this.api != null) {
			this.api.a(intent, this);
		}
	}
}
