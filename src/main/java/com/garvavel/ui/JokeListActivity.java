/*
 * Lists the jokes of the feed named in the intent in a pull-to-refresh list and opens
 * JokeContentActivity on a chosen index. Pages come from the disk cache or a network request
 * through loadJokes. onJokeListLoaded either replaces the list, for a refresh or reload, or
 * appends a page and posts message 49 to the content screen. The static handler and listFinished
 * flag are shared with that screen, and both belong to the most recently constructed instance.
 */
package com.garvavel.ui;

import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarex.adapter.PageGridAdapter;
import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.common.FileUtils;
import com.mq.data.FavoriteList;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookSeries;
import com.mq.model.Episode;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.widget.PullToRefreshListView;

public class JokeListActivity extends CommonActivity {

	/**
	 * Set from entry.loaded when a page is appended. Cleared by the constructor and refreshJokes,
	 * and read by the content screen through isListFinished.
	 */
	static boolean listFinished = false;

	public static boolean isListFinished() {
		return listFinished;
	}

	/**
	 * Static, so postMessage from the content screen reaches the newest list instance. onDestroy
	 * clears it only if it is still this instance's.
	 */
	static Handler handler = null;

	private Handler ownHandler;

	public static void postMessage(final Message message) {
		if (message != null && handler != null) {
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Sends a bare action code to this screen's own handler. onJokeListLoaded uses 2 after
	 * appending and 87 after every load.
	 */
	private static void sendMessage(final int action) {
		if (handler != null) {
			handler.sendEmptyMessage(action);
		}
	}

	PageGridAdapter adapter;
	private Bitmap bgBitmap;
	private NinePatchDrawable footerDrawable;
	private Bitmap footerBitmap;
	private TextView footerText;
	NinePatchDrawable headerDrawable;
	private Bitmap iconBitmap;
	private Bitmap iconBitmap2;
	PullToRefreshListView listView;
	RelativeLayout backButton;
	RelativeLayout refreshButton;
	private Bitmap ninePatchBitmap;
	/**
	 * The number of loaded pages, derived in onCreate as items / 15 (45 items give 3). It goes up
	 * once per non-empty appended page and drops to 0 when a refresh returns no items.
	 */
	int page = 1;
	long feedId = 0;
	View footerView;
	private boolean keyPressed = false;
	BookSeries jokeList = null;
	boolean loading = false;
	
	public JokeListActivity() {
		super();
		// listFinished is static and shared with the content screen. Each new list instance resets it.
		listFinished = false;
		handler = ownHandler = new JokeListHandler(this);
	}
	
	public final void setFooterText(final int count) {
		footerText.setText(count);
	}

	/**
	 * The disk cache is keyed by type 4, feed id, start and sortType. A blank cached value, or a
	 * pending reload, enqueues network request 9 with the same key values. Otherwise the cached
	 * text is dispatched as command 9 without a request.
	 */
	public final void loadJokes(final long id, final long lastId, final int start, final long count) {
		loading = true;
		setFooterText(R.string.loading);
		String jokes = GarvaVelManager.cachedListByType(null,
				4, id, start, JokeListActivity.this.sortType);
		if (AppUtils.isBlank(jokes) || reloading) {
			GarvaVelManager.enqueueTask(new ApiRequest(9,
					ApiJson.buildOrderedPageParams(id, sortType, start, count), this,
					4, id, start, sortType));
		} else {
			GarvaVelManager.dispatchCommand(jokes,
					9, this, id);
		}
	}

	/**
	 * The content screen receives the list id and the index, and looks the list up through the
	 * application by that id.
	 */
	void showJoke(final int number) {
		Intent intent = new Intent();
		intent.putExtra("Extra_CategoryId", jokeList.id);
		intent.putExtra("Extra_ArrayListId", number);
		intent.setClass(this, JokeContentActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Resets paging to page 1 and clears listFinished before loading, so the next result replaces
	 * the list instead of extending it.
	 */
	void refreshJokes(final long lastId) {
		refreshing = true;
		page = 1;
		listFinished = false;
		loadJokes(feedId, lastId, 1, 0L);
	}

	/** The next load skips the disk cache and replaces the list (pull to refresh). */
	void requestSync() {
		reloading = true;
	}

	/** Ends a refresh once its list is shown, so later footer loads append again. */
	void resetFooterView() {
		refreshing = false;
	}
	
	int sortType = 0;
	
	boolean refreshing = false;
	
	boolean reloading = false;

	private String refreshTime = null;
	
	@Override
	public final void onJokeListLoaded(final FavoriteList entry) {
		// Results arriving after onDestroy are ignored, because jokeList is nulled there.
		if (handler == null || jokeList == null) {
			return;
		}
		if (refreshing || reloading) {
			if (entry!=null && entry.entries!=null && jokeList!=null) {
				final int count = this.jokeList.items.size();
				for (int i = 0; i < count; i++) {
					this.jokeList.items.get(i).clear();
				}
				this.jokeList.items.clear();
				this.jokeList.items.addAll(entry.entries);
				entry.clear();
			}
			if (reloading) {
				String prefixSort = null;
				// A sort type other than 0 or 1 leaves the prefix null, which gives the name
				// "list_null".
				if (this.sortType == 1) {
					prefixSort = "hot_";
				} else if (this.sortType == 0){
					prefixSort = "new_";
				}
				final String cacheName = "list_" + prefixSort;
				FileUtils.deleteMatchingFiles(
						DiskCache.getDirPath(4, feedId),
						cacheName, cacheName + "1");
				refreshTime = AppUtils.formatCurrentTime();
				DiskCache.writeDateFile(4, feedId,
						refreshTime);
			}
			// An empty replacement list resets page to 0.
			if (this.jokeList!=null) {
				if (this.jokeList.items!=null) {
					if (this.jokeList.items.size()==0) {
						page = 0;
					}
				}
			}
		} else if (entry != null) {
			JokeListActivity.listFinished = entry.loaded;
			if (entry.entries!=null && entry.entries.size() > 0) {
				final List<Episode> temp = entry.entries;
				this.jokeList.items.addAll(temp);
				entry.clear();
				page++;
				// After appending, the list is told to update (2). The content screen gets message
				// 49, with arg1 1 when listFinished is set and 0 otherwise.
				sendMessage(2);
				final Message message = new Message();
				message.what = 49; 
				message.arg1 = JokeListActivity.listFinished ? 1 : 0;
				JokeContentActivity.postMessage(message);
			}
			entry.entries = null;
		}
		// Both flags are cleared and action 87 is sent on every path, including a null entry.
		reloading = false;
		loading = false;
		sendMessage(87);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cognate_catalog);
		if (!GarvaVelManager.settings.jokeListGuideShown && dialog==null) {
			showDialog(17);
		}
		Intent intent = getIntent();
		feedId = intent.getLongExtra("Extra_FeedID", 0L);
		GarvaVelApplication app = (GarvaVelApplication) getApplication();
		jokeList = app.findNoteById(feedId);
		page = jokeList.items.size() / 15;
		iconBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_buttom);
		iconBitmap2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_retry);
		ninePatchBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.alventus_button);
		footerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_retry_background_normal);
		bgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading_icon_background);
		// The header and footer drawables are built only when the decoded bitmap carries a
		// nine-patch chunk; otherwise they stay null and the backgrounds are cleared.
		if (NinePatch.isNinePatchChunk(ninePatchBitmap.getNinePatchChunk())) {
			headerDrawable = new NinePatchDrawable(ninePatchBitmap,
					ninePatchBitmap.getNinePatchChunk(), new Rect(), null);
		}
		if (NinePatch.isNinePatchChunk(footerBitmap.getNinePatchChunk())) {
			footerDrawable = new NinePatchDrawable(footerBitmap,
					footerBitmap.getNinePatchChunk(), new Rect(), null);
		}
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.ll_catalog_bottom_bar);
		footerLayout.setBackgroundDrawable(footerDrawable);
		ImageView iconView = (ImageView) findViewById(R.id.iv_bottom_icon);
		ImageView iconView2 = (ImageView) findViewById(R.id.iv_right_icon);
		iconView.setImageBitmap(iconBitmap);
		iconView2.setImageBitmap(iconBitmap2);
		final LayoutInflater inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.catalog_cellfooter, null);
		footerText = ((TextView) footerView.findViewById(R.id.loadingTextView));
		listView = (PullToRefreshListView) findViewById(R.id.cognate_list_view);
		listView.addFooterView(footerView);		
		PullToRefreshListView cloudView = listView;
		// Each row fades in, grows from 30% and slides down from one row height above, all over
		// 350 ms. Rows start 0.4 of that duration apart.
		AnimationSet animationSet = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(350L);
		animationSet.addAnimation(animation);
		animation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f);
		animation.setDuration(350L);
		animationSet.addAnimation(animation);
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(350L);
		animationSet.addAnimation(animation);
		final LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.4f);
		cloudView.setLayoutAnimation(controller);
		adapter = new PageGridAdapter(this, jokeList);		
		listView.setAdapter(adapter);
		listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
		// The last refresh time is read from the date file that a reload writes for this feed.
		refreshTime = DiskCache.readDateFile(4, feedId);
		listView.setLastUpdated(refreshTime);
		listView.setOnItemClickListener(new JokeListItemClickListener(this));
		listView.setOnRefreshListener(new JokeListLoadMoreListener(this));
		backButton = (RelativeLayout) findViewById(R.id.rl_catalog_bottom_back);
		refreshButton = (RelativeLayout) findViewById(R.id.rl_catalog_bottom_refresh);
		backButton.setBackgroundDrawable(headerDrawable);
		backButton.setClickable(true);
		backButton.setOnClickListener(new JokeListFirstTabClickListener (this));
		refreshButton.setClickable(true);
		refreshButton.setOnClickListener(new JokeListSecondTabClickListener(this));
		ImageView closeButton = (ImageView) findViewById(R.id.iv_catalog_button_close);
		closeButton.setClickable(true);
		closeButton.setOnClickListener(new JokeListBackClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id){
			case 17:
				this.dialog = createDialog();
				final View content = getLayoutInflater().inflate(R.layout.intro_page,
						null);
				this.dialog.setContentView(content, new ViewGroup.LayoutParams(
						WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT));
		
				final Window window = this.dialog.getWindow();
				android.view.WindowManager.LayoutParams params = window.getAttributes();
				params.height = WindowManager.LayoutParams.FILL_PARENT;
				params.width = WindowManager.LayoutParams.FILL_PARENT;
				params.dimAmount = 0.5f;
				window.setAttributes(params);
				window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				final ImageView view = (ImageView) this.dialog.findViewById(R.id.iv_intro_page);
				view.setOnTouchListener(new JokeListTouchListener(this));
				dialog = this.dialog;
				break;
			default:dialog = super.onCreateDialog(id);
		}
		return dialog;		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.recycleBitmap(iconBitmap);
		iconBitmap = null;
		AppUtils.recycleBitmap(iconBitmap2);
		iconBitmap2 = null;
		AppUtils.recycleBitmap(ninePatchBitmap);
		ninePatchBitmap = null;
		AppUtils.recycleBitmap(footerBitmap);
		footerBitmap = null;
		AppUtils.recycleBitmap(bgBitmap);
		bgBitmap = null;
		backButton = null;
		refreshButton = null;
		headerDrawable = null;
		footerDrawable = null;
		jokeList = null;
		if (handler == ownHandler) {
			handler = null;
		}
		adapter.clearViews();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		keyPressed = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyPressed) {
			keyPressed = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				AppUtils.doNothing();
				GarvaVelManager.clearTasks(9,
						4, feedId);
				finish();
			}
		}
		return true;
	}
	

}
