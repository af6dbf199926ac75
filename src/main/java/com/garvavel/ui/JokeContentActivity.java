/*
 * Shows one joke at a time from the BookSeries that the application returns for the category id in
 * the launching intent, starting at the index passed in. The previous and next buttons move
 * position and redraw through showCurrentJoke. Near the end of the list, next posts message 48
 * with the position to JokeListActivity. A static handler lets that screen post back to the newest
 * instance, and onDestroy reports the final position with message 72. The other buttons vote,
 * through request 38, or open a share popup whose entries build their text with buildShareText.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.common.AppUtils;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookSeries;
import com.mq.model.Episode;

/**
 * 笑话内容页
 * */
public class JokeContentActivity extends CommonActivity implements OnClickListener{

	/**
	 * Index into jokeList.items of the joke on screen; it comes from the intent extra, is moved by
	 * previous and next, and is sent in messages 48 and 72.
	 */
	int position;
	/**
	 * Static, so it outlives an instance; onDestroy dismisses and nulls it. The share case also
	 * rebuilds when the per-instance popupView is null, so a new instance never reuses a leftover
	 * window.
	 */
	private static PopupWindow popupWindow = null;
	private static Handler handler = null;
	private Handler ownHandler = null;
	private TextView titleView = null;
	private TextView categoryView = null;
	private TextView authorView = null;
	private TextView contentView = null;
	private TextView countView = null;
	private Episode currentJoke = null;
	/**
	 * Set on key down, so that onKeyUp acts only on a press that also went down in this activity.
	 */
	private boolean keyPressed = false;
	private View popupView = null;
	private LinearLayout bottomBar = null;
	private BookSeries jokeList = null;
	/**
	 * True while loading dialog 8 is up; it stops repeated next taps from showing the dialog
	 * again.
	 */
	boolean loading = false;
	/**
	 * Copied from the list screen's finished flag. When true, next at the last joke shows a toast
	 * instead of loading, and message 48 is not sent.
	 */
	boolean limited = false;
	/**
	 * Chosen in onCreate as category id modulo 12. It indexes both colour arrays, so they must
	 * stay the same length.
	 */
	private int colorIndex = 0;
	/**
	 * Light shades, used for the category, channel and info strips.
	 */
	private int[] colorsA = {
		R.color.color_item_light_red, R.color.color_item_light_orange,
		R.color.color_item_light_yellow, R.color.color_item_light_green,
		R.color.color_item_light_blue, R.color.color_item_light_indigo,
		R.color.color_item_light_violet, R.color.color_item_light_sepia,
		R.color.color_item_light_lawn, R.color.color_item_light_green2,
		R.color.color_item_light_pink, R.color.color_item_light_gray
	};
	/**
	 * Full shades, used for the root background and the share popup.
	 */
	private int[] colorsB = {
		R.color.color_item_full_red, R.color.color_item_full_orange,
		R.color.color_item_full_yellow, R.color.color_item_full_green,
		R.color.color_item_full_blue, R.color.color_item_full_indigo,
		R.color.color_item_full_violet, R.color.color_item_full_sepia,
		R.color.color_item_full_lawn, R.color.color_item_full_green2,
		R.color.color_item_full_pink, R.color.color_item_full_gray
	};
	
	private Toast toast = null;
	private RelativeLayout rootLayout = null;	
	private Bitmap background = null;

	/**
	 * The share text is an optional tag line, the author, a newline and the content, with HTML
	 * entities and tags stripped. With trim, the whole text is capped near 100 characters.
	 */
	private String buildShareText(boolean trim, boolean withTag) {
		int estimateSize = 140;
		String contentText = "";
		// The content comes from the joke's url field. The three patterns remove named entities
		// such as &amp;, then any <...> tag, then numeric entities such as &#39;, which the first
		// pattern misses because it allows no digits.
		if (!AppUtils.isBlank(currentJoke.url)) {
			contentText = currentJoke.url.replaceAll(
					"\\&[a-zA-Z#]{1,10};", "").replaceAll("<[^>]*>","").replaceAll("\\&#[0-9]{1,5};", "");
		}
		// estimateSize is only the builder's starting capacity: 140, plus the content length when
		// it is not trimmed.
		if (trim==false && !AppUtils.isBlank(contentText)) {
			estimateSize += contentText.length();
		}
		StringBuilder strBuf = new StringBuilder(estimateSize);
		if (withTag) {
			strBuf.append("#");
			strBuf.append(getString(R.string.garvavel_name_simple));
			strBuf.append("笑话#");
		}
		strBuf.append(currentJoke.author);
		strBuf.append("\n ");

		// Example: with a 30-character prefix and 120 characters of content, 70 characters are
		// kept and "......" is added because 30 + 120 > 100.
		if (trim) {
			final int remaining = strBuf.length();
			final int restLen = contentText.length();
			strBuf.append(contentText.substring(0, Math.min(100 - remaining, restLen)));
			if (100 < remaining + restLen) {
				strBuf.append("......");
			}
		} else {
			strBuf.append(contentText);
		}
		// The trailing space separates the text from the footer that the SMS and email cases
		// append.
		strBuf.append(" ");
		return strBuf.toString();
	}
	
	public JokeContentActivity() {
		super();
		// The handler is static, so postMessage always reaches the most recently constructed
		// instance. onDestroy nulls it while it is still this instance's, and later messages are
		// then dropped.
		handler = ownHandler = new JokeContentHandler(this);
	}

	/**
	 * Dropped silently when the message is null or no instance's handler is registered.
	 */
	public static void postMessage(final Message message) {
		if (message != null && handler != null) {
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Called once the loading dialog is gone, whether the next jokes came, the user retried or
	 * backed out: the load is over, so the next tap at the end may ask again.
	 */
	final void showJokeContentErrorView() {
		loading = false;
	}

	/**
	 * An out-of-range position leaves currentJoke and the views unchanged. A blank author or list
	 * title keeps the text already shown.
	 */
	final void showCurrentJoke() {
		final int count = this.jokeList.items.size();
		if (position >= 0 && position < count) {
			currentJoke = this.jokeList.items.get(position);
			if (!AppUtils.isBlank(currentJoke.author)) {
				titleView.setText(currentJoke.author);
			}
			if (!AppUtils.isBlank(jokeList.title)) {
				categoryView.setText(jokeList.title);
			}
			contentView.setText(currentJoke.url);
			updateCount(currentJoke.updatedAt);
		}
	}

	/**
	 * Values of 0 or below hide the counter. Any positive value is shown as a plain number, for
	 * example 3 as "3".
	 */
	private void updateCount(long count) {
		if (countView!=null) {
			if (count>0) {
				countView.setVisibility(View.VISIBLE);
				countView.setText(Long.toString(count));
			} else {
				countView.setVisibility(View.GONE);
			}
		}		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ib_joke_close:{
				finish();
				break;
			}
			// free is used here as a voted marker. The first tap adds one to updatedAt, which is
			// shown as the count, enqueues request 38 with the joke id and sets free, so later
			// taps do nothing.
			case R.id.ib_joke_vote:{
				Episode joke = jokeList.items.get(position);
				if (!joke.free) {
					long updatedAt = joke.updatedAt;
					joke.updatedAt = updatedAt + 1;
					updateCount(joke.updatedAt);
					long editionId = joke.id;
					GarvaVelManager.enqueueTask(new ApiRequest(
							38, ApiJson.buildIdParams(editionId), this));
					joke.free = true;
					// The cloud toast is built once and reused. onDestroy cancels it and drops its
					// view.
					if (toast==null) {
						toast = new Toast(this);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						ImageView cloudView = new ImageView(this);
						cloudView.setImageResource(R.drawable.cloud);
						toast.setView(cloudView);
					}
					toast.show();
				}
				break;
			}
			case R.id.ib_joke_share:{
				// The popup is inflated lazily, coloured with the full shade, and every visible
				// entry is routed back into this onClick. The LinkedIn entry is hidden, so it gets
				// no listener.
				if (popupWindow == null || popupView==null) {
					popupView = getLayoutInflater().inflate(R.layout.jokecontentpopup, null);
					popupView.setBackgroundColor(getResources().getColor(colorsB[colorIndex]));
					popupWindow = new PopupWindow(popupView,
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					popupWindow.setOutsideTouchable(true);
					
					((LinearLayout) popupView.findViewById(R.id.btn_jokecontentpopup_googleplus)).setOnClickListener(this);
					((LinearLayout) popupView.findViewById(R.id.btn_jokecontentpopup_facebook)).setOnClickListener(this);
					((LinearLayout) popupView.findViewById(R.id.btn_jokecontentpopup_weixin)).setOnClickListener(this);
					((LinearLayout) popupView.findViewById(R.id.btn_jokecontentpopup_weibo)).setOnClickListener(this);
					((LinearLayout) popupView.findViewById(R.id.btn_jokecontentpopup_linkedin)).setVisibility(View.GONE);
					((LinearLayout) popupView.findViewById(R.id.btn_jokecontentpopup_renren)).setOnClickListener(this);
					((LinearLayout) popupView.findViewById(R.id.btn_jokecontentpopup_sms)).setOnClickListener(this);
					((LinearLayout) popupView.findViewById(R.id.btn_jokecontentpopup_email)).setOnClickListener(this);
				}
				// The share button toggles the popup. It opens at the bottom of the root layout,
				// raised by the content_splitor dimension.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
					popupWindow.showAtLocation((View) findViewById(R.id.rl_joke_root), Gravity.BOTTOM, 0,
							getResources().getDimensionPixelSize(R.dimen.content_splitor));
				}
				break;
			}
			case R.id.ib_joke_previous:{
				// At index 0 a toast is shown and the position stays put.
				if (position>0){
					position--;
					showCurrentJoke();
				}else{
					Toast.makeText(getBaseContext(), R.string.this_is_the_first,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.ib_joke_next:{
				// size is the last valid index. For 15 items it is 14, so next moves forward only
				// while position is below 14.
				final int size = jokeList.items.size() - 1;
				if (position < size) {
					position++;
					showCurrentJoke();
				} else {
					if (limited) {
						Toast.makeText(getBaseContext(), R.string.out_of_bounds,
								Toast.LENGTH_SHORT).show();
					} else if(!loading) {
						showDialog(8);
						loading = true;
					}
				}
				// Sent on every next tap that ends on the last or second-to-last index. With 15
				// items, positions 13 and 14 both post 48, even when position did not change.
				if (!limited && position >= size - 1) {
					final Message message = new Message();
					message.what = 48;
					message.arg1 = position;
					JokeListActivity.postMessage(message);
				}
				break;
			}
			// Google+ and Facebook get trimmed text with the tag. SMS gets trimmed text without
			// the tag, plus the footer. Email gets the full untrimmed text plus the footer. Weibo
			// and Renren get the author and the unfiltered url field.
			case R.id.btn_jokecontentpopup_googleplus:{		
				shareToGooglePlus(buildShareText(true, true), null, null);
				popupWindow.dismiss();
				break;
			}
			case R.id.btn_jokecontentpopup_facebook:{
				shareToFacebook(buildShareText(true, true), null, null);
				popupWindow.dismiss();
				break;
			}
			case R.id.btn_jokecontentpopup_weixin:{
				// WeChat sharing runs only when the com.tencent.mm package is installed; otherwise
				// a toast is shown. Either way the popup is dismissed.
				boolean installed = AppUtils.isPackageInstalled(this,
						"com.tencent.mm");
				if (installed) {
					WXEntryActivity.shareText(this, currentJoke.url,
							buildWeixinMessage("笑话", "/坏笑"));
				} else {
					Toast.makeText(this, R.string.unsupported_yet,
							Toast.LENGTH_SHORT).show();
				}
				popupWindow.dismiss();
				break;
			}
			case R.id.btn_jokecontentpopup_weibo:{
				shareToWeibo(currentJoke.author + "\n" + currentJoke.url, null);
				popupWindow.dismiss();
				break;
			}
			case R.id.btn_jokecontentpopup_renren:{
				shareToRenren(currentJoke.author, currentJoke.url);
				popupWindow.dismiss();
				break;
			}
			case R.id.btn_jokecontentpopup_sms:{
				AppUtils.sendSms(getBaseContext(), "",
						new StringBuilder(buildShareText(true, false)).append(
								getShareFooter()).toString());
				popupWindow.dismiss();
				break;
			}
			case R.id.btn_jokecontentpopup_email:{
				AppUtils.sendEmail(getBaseContext(), "", "精彩分享",
						new StringBuilder(buildShareText(false, false)).append(
								getShareFooter()).toString());
				popupWindow.dismiss();
				break;
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jokecontent);
		loading = false;
		Intent intent = getIntent();
		long id = intent.getLongExtra("Extra_CategoryId", 0L);
		GarvaVelApplication app = (GarvaVelApplication) getApplication();
		jokeList = app.findNoteById(id);
		position = intent.getIntExtra("Extra_ArrayListId", 0);
		bottomBar = (LinearLayout) findViewById(R.id.ll_joke_bottom);
		titleView = (TextView) findViewById(R.id.tv_hall_title);
		categoryView = (TextView) findViewById(R.id.tv_joke_category);
		authorView = (TextView) findViewById(R.id.tv_joke_author);
		contentView = (TextView) findViewById(R.id.tv_joke_content);
		countView = (TextView) findViewById(R.id.tv_joke_vote_count);
		// Example: category id 25 gives 25 % 12 = 1, the orange pair of light and full colours.
		colorIndex = (int) (id % colorsA.length);
		int mainColor = getResources().getColor(colorsA[colorIndex]);
		int endColor = getResources().getColor(colorsB[colorIndex]);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_joke_root);
		rootLayout.setBackgroundColor(endColor);
		categoryView.setBackgroundColor(mainColor);
		TextView channalView = (TextView) findViewById(R.id.tv_joke_channal);
		channalView.setBackgroundColor(mainColor);
		TextView view = (TextView) findViewById(R.id.tv_joke_info);
		view.setBackgroundColor(getResources().getColor(colorsA[colorIndex]));
		ImageButton closeButton = (ImageButton) findViewById(R.id.ib_joke_close);
		ImageButton voteButton = (ImageButton) findViewById(R.id.ib_joke_vote);
		ImageButton shareButton = (ImageButton) findViewById(R.id.ib_joke_share);
		ImageButton previousButton = (ImageButton) findViewById(R.id.ib_joke_previous);
		ImageButton nextButton = (ImageButton) findViewById(R.id.ib_joke_next);
		closeButton.setOnClickListener(this);
		voteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The content text size follows the user's font size setting.
		contentView.setTextSize(GarvaVelManager.settings.fontSize);
		showCurrentJoke();
		initCommon();
		// limited takes the list screen's listFinished flag. It is read after the first joke is shown,
		// so it only affects the next/previous navigation that follows.
		limited = JokeListActivity.isListFinished();		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case 8:{
				Dialog loadingDialog = new Dialog(this,
						R.style.loadingDialogStyle);
				loadingDialog.show();
				Window window = loadingDialog.getWindow();
				window.setGravity(Gravity.CENTER);
				loadingDialog.setContentView(R.layout.loadingdialog);
				loadingDialog.setCancelable(false);
				loadingDialog.setOnKeyListener(new JokeContentKeyListener(this));
				dialog = loadingDialog;
				View v =window.findViewById(R.id.ll_loading_root);
				v.getBackground().setAlpha(200);
				final RelativeLayout retryKey = (RelativeLayout) v.findViewById(
						R.id.rl_loading_retry);
				retryKey.setOnClickListener(new JokeContentRetryClickListener(this));
				break;
			}
			default:{
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		final Message message = Message.obtain();
		message.what = 72;
		message.arg1 = position;
		JokeListActivity.postMessage(message);
		loading = false;
		if (handler == ownHandler) {
			handler = null;
		}
		if (rootLayout != null) {
			rootLayout.setBackgroundDrawable(null);
			rootLayout.destroyDrawingCache();
		}
		rootLayout = null;
		AppUtils.recycleBitmap(background);
		background = null;
		titleView = null;
		categoryView = null;
		authorView = null;
		currentJoke = null;
		// The popup is static, so it is dismissed and dropped here to keep it from outliving this
		// activity.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		popupView = null;
		if (toast!=null) {
			toast.cancel();
			// The instanceof test is false for a null background, so a toast view without a bitmap
			// background recycles nothing.
			Drawable d = toast.getView().getBackground();
			if (d instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				if (bitmap!=null) {
					AppUtils.recycleBitmap(bitmap);
				}
			}			
			toast.setView(null);
			toast = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyPressed = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyPressed) {
			keyPressed = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (popupWindow!=null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					finish();
				}
			}
		}
		return true;
	}

}
