/*
 * Shows one cached search-result book and lets the user read or share it. onCreate takes the item
 * at the intent's position in the group found by feed id, fills the views, and marks the book
 * shelved if the reading history holds its id. The read button opens the reader for a shelved
 * book; otherwise it fetches the page list from cache or network, and onBookListLoaded then
 * requests the first page and records the book in the history. Callbacks post to the shared static
 * handler and stop once it belongs to another instance. The share button toggles a static popup
 * menu.
 */
package com.garvavel.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.event.Analytics;
import com.mq.common.AppUtils;
import com.mq.data.BookListResult;
import com.mq.garvavel.reader.BookReaderActivity;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookRecord;
import com.mq.model.ItemList;
import com.mq.model.PageDetail;
import com.mq.model.PageItem;
import com.mq.model.SeriesGroup;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

public class BookStoreContentActivity extends CommonActivity implements android.view.View.OnClickListener
{
	/**
	 * Static, so one popup is shared by all instances. Any instance's onDestroy dismisses it and
	 * sets it to null, and the btnAdd branch rebuilds it when it or popupView is missing.
	 */
	private static PopupWindow popupWindow = null;
	/**
	 * Shared callback target. The constructor replaces it with a handler bound to the new
	 * instance, and the callbacks compare it with ownHandler before posting.
	 */
	static Handler handler = null;

	private ImageView coverImage = null;
	private TextView titleView = null;
	private TextView infoView = null;
	private TextView subtitleView = null;
	private RatingBar ratingBar = null;
	Button readButton = null;

	private long feedId = 0;
	private SeriesGroup feed = null;
	private int position = 0;
	
	private PageDetail book = null;
	private View popupView = null;

	/**
	 * Set by onKeyDown so that onKeyUp acts only on keys whose press this screen also saw.
	 */
	private boolean keyDown = false;
	
	private int colorIndex = 0;
	/**
	 * Twelve background colors for the share popup; colorIndex selects the one applied when the
	 * popup is built.
	 */
	private int[] colorIds = {R.color.pop_bg_0, R.color.pop_bg_1, R.color.pop_bg_2, R.color.pop_bg_3, R.color.pop_bg_4, R.color.pop_bg_5, R.color.pop_bg_6, R.color.pop_bg_7, R.color.pop_bg_8, R.color.pop_bg_9, R.color.pop_bg_10, R.color.pop_bg_11};
	
	/**
	 * True while a page-list query for the read button is pending, so repeated taps send no second
	 * query; onBookListLoaded resets it.
	 */
	private boolean loading = false;
	private ItemList readingList = null;
	/**
	 * True once the book is in the reading history, set in onCreate or after the first page is
	 * recorded; it makes the read button open the reader directly.
	 */
	boolean inShelf = false;
	private PageItem currentInfo = null;
	/**
	 * This instance's own handler, kept to tell whether the static handler still belongs to this
	 * screen.
	 */
	private Handler ownHandler = null;

	//每个实例创建自己的静态handler。
	public BookStoreContentActivity()
	{
		// Each instance creates its own handler, and onDestroy sets it back to null only while it
		// is still this instance's. Callbacks
		// treat a handler other than their own as "activity gone" and do nothing.
		handler = new BookStoreContentHandler(this);
		ownHandler = handler;
	}
	
	public void Reload(View view)
	{
	}
	
	@Override
	public final void onBookListLoaded(BookListResult result)
	{
		// Cleared before the checks, so a later tap can query again even when this result is
		// dropped.
		loading = false;
		// A null result is ignored, as is a result for a screen whose handler has been replaced or
		// cleared.
		if(ownHandler != handler || null == result)
			return;
		if(result.code == 1)
		{
			// With code 1 but an empty list nothing happens: inShelf stays false and no message is
			// posted.
			if(result.itemList.items.size() > 0)
			{
				inShelf = true;
				// Only the first item is used, and it becomes the starting chapter of the history
				// record.
				currentInfo = (PageItem) result.itemList.items.get(0);
				final String url = currentInfo.url;
				final long seriesId = book.id;
				final long pageId = currentInfo.id;
				// Request type 70 fetches that first page by its url, tagged with the book id and
				// the page id.
				GarvaVelManager.enqueueTask(new ApiRequest(70, url, this, 100, seriesId, pageId));

				BookRecord rec = new BookRecord();
				rec.id = book.id;
				rec.chapterId = currentInfo.id;
				rec.chapterName = currentInfo.title;
				rec.title = book.subtitle;
				rec.author = book.author;
				rec.extra = book.extra;
				// The record holds the book id, the first chapter's id and name, and the book's
				// subtitle as its title. It is appended to the history list and also passed to
				// sendCommand.
				readingList.items.add(rec);
				GarvaVelManager.sendCommand(rec);
			}
		}
		else
		{
			// Any code other than 1 posts message 0, the same message that a request error sends.
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public final void onShareTextReady(final String text, final long seriesId)
	{
		// Null or blank text is dropped, and so is a late callback after the handler was replaced.
		if(null != text && !AppUtils.isBlank(text) && ownHandler == handler)
		{
			Message msg = new Message();
			// Message 98 carries the share text to the handler in obj.
			msg.what = 98;
			msg.obj = text;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public final void onRequestError()
	{
		if(ownHandler == handler)
		{
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		// While the popup shows, a touch on this window only dismisses it and is consumed, so the
		// touch never reaches the views below.
		if (popupWindow != null && popupWindow.isShowing()) 
		{
			popupWindow.dismiss();
			return true;
		}
		else
		{
			return super.dispatchTouchEvent(event);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRead:
			//用户是否已添加到书架。
			if(this.inShelf) // 直接跳到阅读页面
			{
				// Shelved books go straight to the reader with only the book id, and no list query
				// is made.
				Intent intent = new Intent();
				intent.putExtra("Extra_BOOKID", book.id);
				intent.setClass(getBaseContext(), BookReaderActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else
			{
				// Dialog 8 is shown on every tap for an unshelved book, even when a query is
				// already pending.
				this.showDialog(8);
				final long bookId = book.id;

				if(!this.loading)
				{
					this.loading = true;
					//自动把第一页添加到阅读列表。
					String lc = GarvaVelManager.cachedListForUser(null, bookId, 0);
					// The cache is looked up with a null user and page 0 for this book id, and
					// both paths use command type 65.
					if(!AppUtils.isBlank(lc))
					{
						GarvaVelManager.dispatchCommand(lc, 65, this, 0L);//直接从本地查询列表。
					}
					else
						GarvaVelManager.enqueueTask(new ApiRequest(65, ApiJson.buildIdQueryParams(bookId), this, 100, bookId, 0, bookId));//直接从网络查询列表。
				}
			}
			// Logged on every read tap, whether the book was shelved or not.
			Analytics.onEvent("添加新书事件", "小说详情");
			break;
		case R.id.btnAdd:
			// Built lazily on the first share tap, and built again whenever an instance's
			// onDestroy has cleared the static popup.
			if(null == popupWindow || null == popupView)
			{
				LayoutInflater inflater = getLayoutInflater();
				popupView = inflater.inflate(R.layout.bs_share_menu, null);
				popupView.setBackgroundColor(getResources().getColor(colorIds[colorIndex]));
				popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				popupWindow.setOutsideTouchable(true);
				LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.share_email);
				layout.setOnClickListener(this);
				layout = (LinearLayout) popupView.findViewById(R.id.share_sms);
				layout.setOnClickListener(this);
				layout = (LinearLayout) popupView.findViewById(R.id.share_more);
				layout.setOnClickListener(this);
				layout = (LinearLayout) popupView.findViewById(R.id.share_copy);
				layout.setOnClickListener(this);
				layout = (LinearLayout) popupView.findViewById(R.id.share_wechat);
				layout.setOnClickListener(this);
				layout = (LinearLayout) popupView.findViewById(R.id.share_copy_title);
				layout.setOnClickListener(this);
				// The QQ item is hidden and gets no listener. Every other item routes back to this
				// onClick.
				layout = (LinearLayout) popupView.findViewById(R.id.share_qq);
				layout.setVisibility(View.GONE);
				layout = (LinearLayout) popupView.findViewById(R.id.share_copy_subtitle);
				layout.setOnClickListener(this);
			}
			// The share button toggles the popup, so a second tap closes an open popup.
			if(popupWindow.isShowing())
				popupWindow.dismiss();
			else
			{
				popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
				// Shown at the bottom of layout1, using the input-method slide animation.
				popupWindow.showAtLocation((View) findViewById(R.id.layout1), Gravity.BOTTOM, 0, 0);
			}
			Analytics.onEvent("分享事件", "小说");
			break;
		case R.id.share_email:
			// Each share item builds the text without the app tag, except share_more, and then
			// closes the popup.
			AppUtils.sendEmail(getBaseContext(), "", "精彩分享", buildShareText(false));
			popupWindow.dismiss();
			break;
		case R.id.share_wechat:
			// Sharing here needs the client package to be installed. Otherwise a toast reports it
			// is missing, and the popup still closes.
			if(AppUtils.isPackageInstalled(this, "com.tencent.mm"))
			{
				WXEntryActivity.shareText(this, buildShareText(false), null);
			}
			else
				Toast.makeText(this, R.string.no_wechat_client, Toast.LENGTH_SHORT).show();
			popupWindow.dismiss();
			break;
		case R.id.share_sms:
			AppUtils.sendSms(getBaseContext(), "", buildShareText(false));
			popupWindow.dismiss();
			break;
		case R.id.share_more:
			// Only this system share puts the app name tag in front of the text.
			sendShareText(buildShareText(true));
			popupWindow.dismiss();
			break;
		case R.id.share_copy:
			this.shareText(buildShareText(false));
			popupWindow.dismiss();
			break;
		case R.id.share_copy_subtitle:
			// The two titled variants pass book.subtitle as the subject or as the first clipboard
			// line.
			this.sendTitledShareText(book.subtitle, buildShareText(false));
			popupWindow.dismiss();
			break;
		case R.id.share_copy_title:
			this.shareTitledText(book.subtitle, buildShareText(false));
			popupWindow.dismiss();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// The feed id and position must match an entry in the application's cached search results;
		// BookStoreListActivtiy.openBookContent passes both.
		feedId = intent.getLongExtra("Extra_FeedID", 0);
		GarvaVelApplication aw = (GarvaVelApplication) getApplication();
		feed = aw.findSearchResultById(feedId);
		position = intent.getIntExtra("Extra_Pos", 0);

		setContentView(R.layout.bookstore_content);
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		TextView txtTitle = (TextView) findViewById(R.id.txtSubTitle);
		txtTitle.setText(R.string.book_info);
		coverImage = (ImageView) findViewById(R.id.coverImage);
		titleView = (TextView) findViewById(R.id.txtTitle);
		infoView = (TextView) findViewById(R.id.txtInfo);
		subtitleView = (TextView) findViewById(R.id.txtSummary);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		readButton = (Button) findViewById(R.id.btnRead);
		readButton.setOnClickListener(this);

		ImageButton add = (ImageButton) findViewById(R.id.btnAdd);
		add.setOnClickListener(this);

		int len = feed.items.size();
		// An out-of-range position leaves book null and the views at their layout defaults.
		if(position >= 0 && position < len)
		{
			book = (PageDetail) feed.items.get(position);
			// Copies the group's title onto the item.
			book.title = feed.title;
			if(null != book.image)
				coverImage.setImageBitmap(book.image);
			if(!AppUtils.isBlank(book.subtitle))
				titleView.setText(book.subtitle);
			if(!AppUtils.isBlank(book.url))
				subtitleView.setText(book.url);
			// The info line is an optional author plus slash, then two labels chosen by
			// lineSpacing, then an optional slash plus cover. Example: author A, lineSpacing 1 and
			// cover C give A/, the gbk label, the simple label, then /C.
			StringBuilder sb = new StringBuilder(80);
			if(!AppUtils.isBlank(book.author))
			{
				sb.append(book.author);
				sb.append("/");
			}
			int catId = R.string.bs_chinese_big5;
			// Values other than 1, 2 and 3 keep the big5 label.
			switch(book.lineSpacing)
			{
			case 1:
				catId = R.string.bs_chinese_gbk;
				break;
			case 2:
				catId = R.string.bs_chinese_utf8;
				break;
			case 3:
				catId = R.string.bs_chinese_unicode;
				break;
			default:
				break;
			}
			sb.append(getString(catId));

			catId = R.string.bs_chinese_traditional;
			// Only value 1 selects the simple label; every other value keeps the traditional one.
			switch(book.lineSpacing)
			{
			case 1:
				catId = R.string.bs_chinese_simple;
				break;
			default:
				break;
			}
			sb.append(getString(catId));

			if(!AppUtils.isBlank(book.cover))
			{
				sb.append("/");
				sb.append(book.cover);
			}

			infoView.setText(sb.toString());
			// A zero or negative fontSize leaves the rating bar as the layout sets it. A positive
			// value is shown against a maximum of 10.
			if(book.fontSize > 0)
			{
				ratingBar.setMax(10);
				ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setRating(book.fontSize);
			}
		}
		
		// A book already found in the history by id gets the reading label, and a tap on it skips
		// the list query.
		this.readingList = aw.getHistoryStore();
		//如已在列表中，则不弹出进度对话框。
		for(BookRecord bk : (ArrayList<BookRecord>) this.readingList.items)
		{
			if(null != book && bk.id == book.id)
			{
				this.inShelf = true;
				readButton.setText(R.string.reading);
				break;
			}
		}
	}
	
	/**
	 * The text shared for this book: the book title and its summary, with the app's tag in front
	 * when withAppTag is set.
	 */
	private String buildShareText(boolean withAppTag)
	{
		StringBuilder share = new StringBuilder();
		if (withAppTag)
		{
			share.append("#");
			share.append(getString(R.string.app_name));
			share.append("# ");
		}
		// Example: with the tag, the text is '#', the app name, '# ', the subtitle, a newline and
		// a space, then the url. Without a url it ends after that space.
		share.append(book.subtitle);
		share.append("\n ");
		if (book.url != null)
			share.append(book.url);
		return share.toString();
	}

	/** Offers the text to the apps that take shared text. */
	private void sendShareText(String text)
	{
		shareBySystem(null, text);
	}

	/** Puts the text on the clipboard. */
	private void shareText(String text)
	{
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// The clip has no label, and the toast confirms the copy.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(this, R.string.book_copied, Toast.LENGTH_SHORT).show();
	}

	/** Offers the text with the title as its subject. */
	private void sendTitledShareText(String title, String text)
	{
		shareBySystem(title, text);
	}

	/** Puts the title and the text on the clipboard. */
	private void shareTitledText(String title, String text)
	{
		// The title and the text are joined by a newline before copying.
		shareText(title + "\n" + text);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		book = null;
		readingList = null;
		// Cleared only while it is still this instance's, so a newer screen's handler stays in
		// place.
		if(handler == ownHandler)
			handler = null;
		// The static popup is dismissed and dropped even if another instance built it, so the next
		// share tap rebuilds it.
		if(popupWindow != null)
			popupWindow.dismiss();
		popupWindow = null;
		popupView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		keyDown = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// A key-up whose key-down this screen did not receive is ignored.
		if(keyDown)
		{
			keyDown = false;
			switch(keyCode)
			{
			// Back first closes an open popup, and only a later press finishes the screen.
			case KeyEvent.KEYCODE_BACK:
				if(popupWindow != null && popupWindow.isShowing())
					popupWindow.dismiss();
				else
					finish();
				break;
			default:
				break;
			}
		}
		// Every key-up is reported as handled, so none falls through to the default behaviour.
		return true;
	}
}
