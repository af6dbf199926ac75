/*
 * Lists the books of one cached search result and fetches further pages of it. onCreate finds the
 * group by feed id (0 when a search key is given), builds the animated list and starts a refresh
 * with loadFirstPage; Reload asks for the next page. requestBooks sends one type 64 request at a
 * time, and onBooksLoaded either appends the result or merges it by id, then posts messages
 * through the shared static handler, which it ignores once another instance owns it. onDestroy
 * recycles bitmaps and releases the group's items and the books that refreshes dropped.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarex.adapter.CommentListAdapter;
import com.mq.common.AppUtils;
import com.mq.data.ResultList;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.PageDetail;
import com.mq.model.SeriesGroup;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

public class BookStoreListActivtiy extends CommonActivity
{
	/**
	 * Static; reset by each constructor and by loadFirstPage, and set from each result's loaded
	 * flag.
	 */
	static boolean loading = false;
	/**
	 * Message code posted after a non-empty page is appended.
	 */
	final static int SET_COMMENT_NUM = 2;

	/**
	 * Decoded in onCreate and recycled in onDestroy.
	 */
	private Bitmap bitmapW, bitmapX, bitmapY, bitmapZ;

	private Bitmap cornerBitmap;
	NinePatchDrawable shadowDrawable;
	private NinePatchDrawable cornerDrawable;

	ProgressBar progressBar;
	CommentListAdapter adapter;
	ListView listView;
	View footerView;
	private TextView footerText;
	RelativeLayout loadMoreButton;
	RelativeLayout searchButton;

	/**
	 * Pages merged so far. loadFirstPage sets it to 0 and each non-empty result adds 1, so Reload
	 * asks for page pageIndex + 1.
	 */
	int pageIndex;

	long feedId;

	/**
	 * Shared with static helpers such as sendMessage. The constructor replaces it, and onDestroy
	 * clears it only while it still equals ownHandler.
	 */
	static Handler handler;
	private Handler ownHandler;
	private boolean keyDown;

	SeriesGroup feed;
	/**
	 * Books dropped from the list during a refresh merge, held until clearRemovedBooks releases
	 * them in onDestroy.
	 */
	private ArrayList removedBooks;
	/**
	 * True from requestBooks until onBooksLoaded, so only one request is outstanding at a time.
	 */
	boolean requesting;
	int startPos;
	/**
	 * Selects the merge path in onBooksLoaded. It is set by loadFirstPage and cleared through
	 * resetRefreshing.
	 */
	boolean refreshing;
	int pageSize;
	int sortType;
	String searchKey;

	private LinearLayout headerLayout;
	LinearLayout footerLayout;

	public BookStoreListActivtiy()
	{
		pageIndex = 1;
		feedId = 0;
		keyDown = false;
		feed = null;
		removedBooks = null;
		requesting = false;
		startPos = 0;
		refreshing = false;
		pageSize = 0;
		sortType = 0;
		searchKey = null;
		headerLayout = null;
		footerLayout = null;
		loading = false;// 多任务时用于检查。
		// Replaces the static handler, so callbacks always reach the newest instance. onDestroy
		// clears it while it is still this instance's.
		handler = ownHandler = new BookStoreListHandler(this);
	}

	// 打开指定位置的小说详情。
	static void openBookContent(BookStoreListActivtiy activity, int position)
	{
		Intent intent = new Intent();
		// The detail screen looks the group up again by this id and takes the item at this
		// position.
		intent.putExtra("Extra_FeedID", activity.feed.id);
		intent.putExtra("Extra_Pos", position);
		intent.setClass(activity, BookStoreContentActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	static void reloadFirstPage(BookStoreListActivtiy activity, long bookId)
	{
		activity.loadFirstPage(bookId);
	}

	private final static void sendMessage(int what)
	{
		// The handler is null once its owner is destroyed, so late posts are dropped.
		if (null != handler)
			handler.sendEmptyMessage(what);
	}

	private void loadFirstPage(long bookId)
	{
		refreshing = true;
		// Page 0 here plus the request for page 1 below means a non-empty result brings pageIndex
		// to 1.
		pageIndex = 0;
		loading = false;
		// bookId goes in as lastId, with startId 0.
		this.requestBooks(this.feedId, this.sortType, 1, bookId, 0, this.searchKey);
	}

	static void resetRefreshing(BookStoreListActivtiy activity)
	{
		activity.refreshing = false;
	}

	final void clearRemovedBooks()
	{
		// Each dropped book is cleared before the list is emptied. The null check covers an
		// instance whose onCreate never created the list.
		if (null != removedBooks)
		{
			for (Object item : removedBooks)
			{
				((PageDetail) item).clear();
			}
			removedBooks.clear();
		}
	}

	/**
	 * 外部重新加载接口
	 */
	public void Reload(View view)
	{
		// 如果有数据，基于最下面的数据与服务器数据比较，再返回。
		long bookId = 0;
		// With no items loaded, the comparison id stays 0.
		if (null != this.feed && null != this.feed.items && !this.feed.items.isEmpty())
		{
			// The last item's id is sent as startId and startPos as lastId. For example, after a
			// first refresh pageIndex is 1, so page 2 is requested.
			bookId = ((PageDetail) this.feed.items.get(this.feed.items.size() - 1)).id;
		}
		this.requestBooks(this.feedId, this.sortType, pageIndex + 1, this.startPos, bookId, this.searchKey);
		// Swaps the footer for the progress bar while the page loads.
		footerLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public final void setFooterText(int resId)
	{
		footerText.setText(resId);
	}

	public final void requestBooks(long feedId, int sortType, int pageIndex, long lastId, long startId, String searchKey)
	{
		// A call made while a request is pending is dropped, not queued.
		if (this.requesting)
			return;
		this.requesting = true;

		// The request is tagged with 100 and the feed id, which onKeyUp uses to remove pending
		// type 64 tasks for this feed.
		ApiRequest request = new ApiRequest(64, ApiJson.buildFilteredSearchParams(feedId, sortType, pageIndex, lastId, startId, searchKey), this, 100, feedId, pageIndex, lastId);
		GarvaVelManager.enqueueTask(request);
	}

	@Override
	// 1、加载更多：结果追加到列表尾部；
	// 2、刷新：从尾部开始比较ID，相同的从返回结果中移除，不在返回结果中的移出列表，再追加返回结果。
	public final void onBooksLoaded(ResultList result)
	{
		// Results that arrive for a replaced or cleared handler are ignored.
		if (ownHandler != handler)
			return;
		if (!refreshing)
		{
			if (null != result)
			{
				this.loading = result.loaded;
				if (null != result.entries && result.entries.size() > 0)
				{
					this.feed.items.addAll(result.entries);
					result.clear();// 释放内部对象。
					// Only a non-empty page advances pageIndex and posts SET_COMMENT_NUM.
					this.pageIndex += 1;
					sendMessage(SET_COMMENT_NUM);
				}
				result.entries = null;
			}
		}
		else
		{
			if (null != result)
			{
				this.loading = result.loaded;
				if (null != this.feed && null != result.entries && result.entries.size() > 0)
				{
					ArrayList items = this.feed.items;
					ArrayList entries = result.entries;
					PageDetail rec = null, tmp = null;
					boolean found = false;
					int i, j;
					// Walks the current items from the end. An item whose id is in the new entries
					// stays, and the duplicate entry is cleared and removed; a missing item moves
					// to removedBooks. Example: items 1,2,3 and entries 2,3,4 leave items 2,3 and
					// entry 4, giving 2,3,4 with 1 in removedBooks.
					for (i = items.size() - 1; i >= 0; i--)
					{
						found = false;
						rec = (PageDetail) items.get(i);
						// Both loops run backward so that remove(i) and remove(j) shift only
						// elements already visited.
						for (j = entries.size() - 1; j >= 0; j--)
						{
							tmp = (PageDetail) entries.get(j);
							if (tmp.id == rec.id)
							{
								tmp.clear();
								entries.remove(j);
								found = true;
								break;
							}
						}
						if (!found)
						{
							items.remove(i);
							removedBooks.add(rec);// 移到临时队列中，结束界面时释放。
						}
					}
					// The remaining entries are new books, appended after the kept ones. pageIndex
					// advances even if no entries remain.
					this.feed.items.addAll(result.entries);
					this.pageIndex += 1;
				}
				result.clear();// 释放内部对象
			}
		}
		// Both paths end by allowing the next request and posting message 96.
		this.requesting = false;
		sendMessage(96);
	}

	@Override
	public final void onRequestError()
	{
		// Posts message 0 to whichever instance currently owns the handler.
		if (null != handler)
			handler.sendEmptyMessage(0);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_list);

		Intent intent = this.getIntent();
		this.searchKey = intent.getStringExtra("Extra_Search_Key");
		// A non-blank search key makes the group be looked up with feed id 0.
		if (AppUtils.isBlank(this.searchKey))
		{
			this.feedId = getIntent().getLongExtra("Extra_FeedID", 0);
		}
		else
			this.feedId = 0;

		GarvaVelApplication aw = (GarvaVelApplication) this.getApplication();
		this.feed = aw.findSearchResultById(feedId);
		// Example: 30 cached items give 2 (pages held). loadFirstPage then resets it to 0.
		this.pageIndex = feed.items.size() / 12;

		TextView title = (TextView) findViewById(R.id.txtSubTitle);
		title.setText(feed.title);

		bitmapW = BitmapFactory.decodeResource(this.getResources(), R.drawable.book_item_activity_bg_normal);
		bitmapX = BitmapFactory.decodeResource(this.getResources(), R.drawable.waveline);
		bitmapZ = BitmapFactory.decodeResource(this.getResources(), R.drawable.shadow_line_3);
		cornerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_block_onclick2);

		// A bitmap without a valid nine-patch chunk leaves its drawable null, so any background
		// set from that drawable is null as well.
		if (NinePatch.isNinePatchChunk(bitmapZ.getNinePatchChunk()))
		{
			this.shadowDrawable = new NinePatchDrawable(bitmapZ, bitmapZ.getNinePatchChunk(), new Rect(), null);
		}

		if (NinePatch.isNinePatchChunk(cornerBitmap.getNinePatchChunk()))
		{
			this.cornerDrawable = new NinePatchDrawable(cornerBitmap, cornerBitmap.getNinePatchChunk(), new Rect(), null);
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.headerLayout);
		layout.setBackgroundDrawable(this.cornerDrawable);

		ImageView imgHeaderW = (ImageView) findViewById(R.id.imageView1);
		ImageView imgHeaderX = (ImageView) findViewById(R.id.imageView2);

		imgHeaderW.setImageBitmap(bitmapW);
		imgHeaderX.setImageBitmap(bitmapX);
		footerView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.footerTextView);

		this.removedBooks = new ArrayList();
		listView = (ListView) findViewById(R.id.primary);
		// The footer is added before setAdapter, as ListView requires on older platform versions.
		listView.addFooterView(footerView);

		ListView list = this.listView;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(350);
		set.addAnimation(animation);
		animation = new ScaleAnimation(0.3f, 1, 0.3f, 1);
		animation.setDuration(350);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(350);
		set.addAnimation(animation);
		// Each row fades in, grows from 30% and slides down from one row height above, over 350
		// ms. The 0.4 delay starts each row 140 ms after the previous one.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.4f);
		list.setLayoutAnimation(controller);
		this.adapter = new CommentListAdapter(this, this.feed);
		this.listView.setAdapter(this.adapter);
		listView.setVisibility(View.GONE);
		this.listView.setOnItemClickListener(new BookStoreListItemClickListener(this));

		this.loadMoreButton = (RelativeLayout) findViewById(R.id.loadMoreButton);
		searchButton = (RelativeLayout) findViewById(R.id.search_button);

		loadMoreButton.setBackgroundDrawable(this.shadowDrawable);
		loadMoreButton.setClickable(true);
		loadMoreButton.setOnClickListener(new TabOneClickListener(this));
		searchButton.setClickable(true);
		searchButton.setOnClickListener(new TabTwoClickListener(this));
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setClickable(true);
		// 返回
		btnBack.setOnClickListener(new BookStoreCloseClickListener(this));

		headerLayout = (LinearLayout) findViewById(R.id.refreshLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		footerLayout = (LinearLayout) findViewById(R.id.footerLayout);

		// startPos is passed as the comparison id, and a fresh instance holds 0 in it.
		this.loadFirstPage(startPos);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case 17:
			// Dialog 17 reuses CommonActivity's progressDialog.
			return this.progressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 释放bitmap
		AppUtils.recycleBitmap(this.bitmapW);
		this.bitmapW = null;
		AppUtils.recycleBitmap(this.bitmapX);
		this.bitmapX = null;
		AppUtils.recycleBitmap(this.bitmapZ);
		this.bitmapZ = null;
		AppUtils.recycleBitmap(this.cornerBitmap);
		this.cornerBitmap = null;
		AppUtils.recycleBitmap(this.bitmapY);
		this.bitmapY = null;
		loadMoreButton = null;
		searchButton = null;
		shadowDrawable = null;
		cornerDrawable = null;
		if (null != feed)
		{
			// Empties the group's items with clearItems(false) before dropping the reference.
			this.feed.clearItems(false);
			this.feed = null;
		}
		this.clearRemovedBooks();
		this.removedBooks = null;
		// Cleared only while it is still this instance's, so a newer list screen keeps receiving
		// messages.
		if (handler == ownHandler)
			handler = null;
		if (null != adapter)
		{
			adapter.recycle();
			adapter = null;
		}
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
		// Acts only on a key-up whose key-down this screen received; back finishes the screen and
		// other keys are swallowed.
		if (keyDown)
		{
			keyDown = false;
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				// 将当前未处理的任务移除，下回进来时重新加载。
				AppUtils.doNothing();
				GarvaVelManager.clearTasks(64, 100, this.feedId);
				this.finish();
				break;
			default:
				break;
			}
		}
		// Every key-up is reported as handled.
		return true;
	}
}
