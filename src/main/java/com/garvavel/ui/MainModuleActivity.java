/*
 * Runs the main module screen: a paged grid of the subscribed modules with a dot indicator, a
 * cover image that can be swiped away, a user bar, and a dialog for searching and adding sources.
 * Each load method first tries a disk-cached list whose date file is under an hour old, and
 * otherwise queues an ApiRequest. Results come back through the on* callbacks, which fill a list
 * held by the application, open the matching list screen, and, after a network fetch, rewrite that
 * store's date file. The static requestState decides whether a callback acts: 1 means a request is
 * pending, -1 means a screen was opened, 0 means idle, and 8000 marks the collect chain. The
 * constructor assigns the static handler, which every static send helper uses, and initSearch must
 * run before initViews because initViews hands menuDialog to the grid adapter.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarex.adapter.ArticleListAdapter2;
import com.eldarex.adapter.ArticleTitleAdapter;
import com.eldarex.adapter.ItemListAdapter;
import com.eldarex.adapter.ModuleListAdapter;
import com.eldarex.adapter.ModuleRowHolder;
import com.eldarex.adapter.ListItem;
import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.common.FileUtils;
import com.mq.common.ImageItem;
import com.mq.data.ChannelList;
import com.mq.data.DownloadList;
import com.mq.data.FavoriteList;
import com.mq.data.HistoryList;
import com.mq.data.JobQueue;
import com.mq.data.LabelInfo;
import com.mq.data.ModuleList;
import com.mq.data.ReadList;
import com.mq.data.RecommendList;
import com.mq.data.RecordInfo;
import com.mq.data.ResultList;
import com.mq.data.SearchResult;
import com.mq.data.TaskList;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Annotated;
import com.mq.model.BookCollection;
import com.mq.model.BookDetail;
import com.mq.model.BookGroup;
import com.mq.model.BookSeries;
import com.mq.model.CategoryConstants;
import com.mq.model.CategoryItem;
import com.mq.model.ChapterGroup;
import com.mq.model.ContentItem;
import com.mq.model.ItemBase;
import com.mq.model.LocalItem;
import com.mq.model.SeriesGroup;
import com.mq.model.SeriesItem;
import com.mq.model.TimedSlot;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.settings.AppSettings;
import com.mq.weibo.QqAccount;
import com.mq.weibo.WeiboManager;
import com.mq.widget.WaitDialog;
import com.jalvoro.app.GtWeather;
import androidservice.GoogleService;
import com.stats.agent.Analytics;

import java.util.ArrayList;

public class MainModuleActivity extends CommonActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Static, so it is shared by every instance: initViews sets up the pager only while this is
	 * null, and onDestroy sets it back to null.
	 */
	public static ViewPager viewPager = null;
	/**
	 * Callbacks act only while this is above 0, except onCollectList, which requires exactly 8000;
	 * onResume resets it to 0 unless it is 8000.
	 */
	public static int requestState = 0;// 标识出请求的哪种list
	/**
	 * Every static send helper checks this for null, so messages sent once the last instance is
	 * destroyed are dropped rather than delivered to a destroyed activity.
	 */
	static Handler handler = null;
	/**
	 * The handler this instance created, so onDestroy can tell whether the static handler still
	 * belongs to it.
	 */
	private Handler ownHandler = null;
	/**
	 * Static and built in onCreate; releaseCover sets it to null once the cover is gone.
	 */
	private static GestureDetector gestureDetector = null;
	static int listMode = 1;

	/**
	 * Only the first non-null value is kept (see setPendingSource) until clearPendingSource; while
	 * it is set, onResume schedules messages 75 and 77.
	 */
	static String pendingSource = null;

	ModuleListAdapter moduleAdapter = null;

	/**
	 * Static recommendation list shown under the search box; onDestroy sets it to null and
	 * onCreate recreates it.
	 */
	private static ArrayList recommendItems = new ArrayList();
	private static EditText searchEdit = null;

	private RelativeLayout dotsHolder = null;
	private LinearLayout dotsLayout = null;
	private ImageView currentDot = null;

	/**
	 * Dot bitmaps decoded in onCreate and recycled in onDestroy; updateDots swaps them on each
	 * indicator dot.
	 */
	private Bitmap dotNormal = null;
	private Bitmap dotActive = null;
	TextView titleView = null;
	boolean pendingFlag = false;
	/**
	 * Delay before message 77 is sent from onResume: 30 * 1000 = 30000 ms.
	 */
	private long refreshInterval = 30 * 1000L;
	int currentIndex = 0;// 当前可见页卡
	int requestType;
	private RelativeLayout rootLayout = null;
	/**
	 * Row holders the grid adapter fills; onDestroy clears every view reference in each of them
	 * before dropping the list.
	 */
	private ArrayList rowHolders = new ArrayList();
	private TextView nameText = null;
	private TextView summaryText = null;
	private RelativeLayout loginBar = null;
	/**
	 * These four lists come from the application in onCreate; each on*List callback fills its list
	 * only while it is empty, and the matching flag below marks a request in flight so
	 * requestMissingLists queues at most one per list.
	 */
	ArrayList historyItems = null;
	ArrayList taskItems = null;
	ArrayList moduleItems = null;
	ArrayList channelItems = null;
	boolean historyLoading = false;
	boolean taskLoading = false;
	boolean moduleLoading = false;
	boolean channelLoading = false;

	/**
	 * The handler is static and assigned at construction, so the most recently constructed
	 * instance receives every message sent through the static helpers. onDestroy sets it back to
	 * null while it is still this instance's.
	 */
	public MainModuleActivity() {
		handler = ownHandler = new MainModuleHandler(this);
	}

	/**
	 * Makes the indicator show count dots with the dot at index highlighted; index must lie in
	 * 0..count-1, otherwise getChildAt returns null.
	 */
	private void updateDots(int count, int index) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The holder and the inner row are created lazily on the first call and reused after that.
		if (this.dotsHolder == null) {
			this.dotsHolder = (RelativeLayout) findViewById(R.id.indicator_dots);
			this.dotsHolder.setGravity(Gravity.CENTER);
		}
		if (this.dotsLayout == null) {
			this.dotsLayout = new LinearLayout(this);
			this.dotsHolder.addView(this.dotsLayout);
		}
		// Adds dots until the count is reached, each one starting unhighlighted; for example,
		// going from 3 to 5 adds two dots at the end.
		while (this.dotsLayout.getChildCount() < count) {
			RelativeLayout layout = (RelativeLayout) inflater.inflate(
					R.layout.item_dot, null);
			layout.setGravity(Gravity.CENTER);
			this.dotsLayout.addView(layout);
			((ImageView) layout.findViewById(R.id.imageview_dot))
					.setImageBitmap(this.dotNormal);
		}
		// Surplus dots are removed from the front; for example, going from 5 to 3 removes the
		// first two dots.
		while (this.dotsLayout.getChildCount() > count) {
			this.dotsLayout.removeViewAt(0);
		}
		// The previously highlighted dot is reset before the new one is chosen, so exactly one dot
		// shows the active bitmap.
		if (this.currentDot != null) {
			this.currentDot.setImageBitmap(this.dotNormal);
		}
		this.currentDot = (ImageView) this.dotsLayout.getChildAt(index)
				.findViewById(R.id.imageview_dot);
		this.currentDot.setImageBitmap(this.dotActive);
	}

	/**
	 * Text typed in the search box, read by filterSearchResults and searchPage; searchPending
	 * stops a second search request while one is outstanding.
	 */
	CharSequence searchKeyword = null;
	boolean searchPending = false;

	private boolean recommendLoading = false;

	// 请求尚未加载的列表，全部已加载时返回true
	static boolean requestMissingLists(MainModuleActivity activity) {
		boolean complete = false;
		boolean allLoaded;
		if (activity.taskItems.isEmpty()) {
			if (!activity.taskLoading) {
				activity.taskLoading = true;
				GarvaVelManager.enqueueTask(new ApiRequest(5, ApiJson
						.buildBaseParams(), activity));
			}
			allLoaded = false;
		} else {
			allLoaded = true;
		}
		if (activity.historyItems.isEmpty()) {
			if (!activity.historyLoading) {
				activity.historyLoading = true;
				GarvaVelManager.enqueueTask(new ApiRequest(8, ApiJson
						.buildBaseParams(), activity));
			}
			allLoaded = false;
		}
		if (activity.channelItems.isEmpty()) {
			if (!activity.channelLoading) {
				activity.channelLoading = true;
				GarvaVelManager.enqueueTask(new ApiRequest(11, ApiJson
						.buildBaseParams(), activity));
			}
			allLoaded = false;
		}
		// The module list decides the result: complete takes the value of allLoaded only when
		// moduleItems is non-empty, so an empty module list keeps the result false.
		if (activity.moduleItems.isEmpty()) {
			if (!activity.moduleLoading) {
				activity.moduleLoading = true;
				GarvaVelManager.enqueueTask(new ApiRequest(32, ApiJson
						.buildBaseParams(), activity));
			}
		} else {
			complete = allLoaded;
		}
		return complete;
	}

	static void enableSearchMode(MainModuleActivity activity) {
		activity.inSearchMode = true;
	}

	static void clearSaveThread(MainModuleActivity activity) {
		activity.saveThread = null;
	}

	static void setSessionClosed(MainModuleActivity activity) {
		activity.sessionClosed = true;
	}

	static void clearSyncThread(MainModuleActivity activity) {
		activity.syncThread = null;
	}

	/**
	 * Negative codes are dropped, as is every code while no instance owns the handler.
	 */
	public static void sendEmptyMessage(final int i) {
		if (MainModuleActivity.handler != null && i >= 0) {
			MainModuleActivity.handler.sendEmptyMessage(i);
		}
	}

	public static void postMessage(final Message msg) {
		if (MainModuleActivity.handler != null && msg != null) {
			MainModuleActivity.handler.sendMessage(msg);
		}
	}

	// 按关键字筛选已订阅项和内容项，加入搜索结果
	static void filterSearchResults(MainModuleActivity activity, String title,
			ArrayList localItems, ArrayList contentItems) {
		// Matches are collected in pendingResults first, so the header row is added only when at
		// least one item matched; for example, keyword "ab" with one matching title gives a type 1
		// header row followed by one result row.
		if (!TextUtils.isEmpty(activity.searchKeyword)) {
			if (localItems != null) {
				for (int i = 0; i < localItems.size(); i++) {
					if (((LocalItem) localItems.get(i)).title
							.contains(activity.searchKeyword)) {
						LocalItem item = (LocalItem) localItems.get(i);
						ArrayList tasks = ((GarvaVelApplication) activity
								.getApplication()).getTasks();
						int size = tasks.size();
						// A matching item is flagged as subscribed (visible) when an entry with the
						// same type and id is in the application's task list. The flag is only ever
						// set here, never cleared.
						for (int j = 0; j < size; j++) {
							int type = ((LocalItem) tasks.get(j)).type;
							long id = ((LocalItem) tasks.get(j)).id;
							if (item.type == type && item.id == id) {
								item.visible = true;
							}
						}
						// Local matches become type 2 rows and content matches become type 3 rows;
						// title must be non-null for the LocalItem and ContentItem lists to be
						// searched.
						activity.pendingResults.add(new ListItem(2,
								null, (LocalItem) localItems.get(i), null));
					}
				}
			}
			if (contentItems != null) {
				for (int i = 0; i < contentItems.size(); i++) {
					if (((ContentItem) contentItems.get(i)).title
							.contains(activity.searchKeyword)) {
						activity.pendingResults.add(new ListItem(3,
								null, null, (ContentItem) contentItems.get(i)));
					}
				}
				// The content list is emptied after it is scanned, so the caller's list is
				// consumed.
				contentItems.clear();
			}
			if (!activity.pendingResults.isEmpty()) {
				if (title != null) {
					activity.searchResults.add(new ListItem(1, title,
							null, null));
				}
				activity.searchResults.addAll(activity.pendingResults);
			}
			activity.pendingResults.clear();
		}
	}

	/**
	 * Keeps the first value: a second call has no effect until clearPendingSource sets the field
	 * back to null.
	 */
	public static void setPendingSource(final String pendingSource) {
		if (MainModuleActivity.pendingSource == null) {
			MainModuleActivity.pendingSource = pendingSource;
		}
	}

	/**
	 * Sends message 75 after the given delay; scheduleSync uses 1000 ms and onResume uses 2000 ms.
	 */
	private static void sendDelayedMessage(final long delayMillis) {
		if (MainModuleActivity.handler != null) {
			final Message msg = Message.obtain();
			msg.what = 75;
			MainModuleActivity.handler.sendMessageDelayed(msg, delayMillis);
		}
	}

	static void requestAvatarRefresh(MainModuleActivity activity) {
		activity.avatarPending = true;
	}

	/**
	 * Page 1 starts a new search: it empties the results, hides the empty view and shows the
	 * loading footer. Any page asks for 15 results for the current keyword, and searchKeyword must
	 * be non-null.
	 */
	static void searchPage(MainModuleActivity activity, int page) {
		if (page == 1) {
			listMode = 1;
			activity.searchResults.clear();
			activity.searchAdapter.notifyDataSetChanged();
			activity.emptyView.setVisibility(View.GONE);
			activity.footerView.setVisibility(View.VISIBLE);
		}
		activity.footerText.setClickable(false);
		String keyword = activity.searchKeyword.toString();
		// The footer text still changes when a request is pending, but no second request is
		// queued; onPageLoaded clears the flag.
		if (!activity.searchPending) {
			activity.searchPending = true;
			GarvaVelManager.enqueueTask(new ApiRequest(39, ApiJson
					.buildSearchParams(page, 15, keyword), activity));
		}
		activity.footerText.setText(R.string.loading_more);
	}

	/**
	 * The token is a date-file string, which may or may not begin with the refresh label prefix
	 * that some callbacks write. It counts as fresh only when it lies between 0 and 3600000 ms in
	 * the past; for example, a value written 20 minutes ago gives 1200000 and is fresh.
	 */
	private static boolean isOutdated(String token) {
		if (token != null) {
			if (token.contains("上次刷新:")) {
				token = token.replace("上次刷新:", "");
			}
			final long time = System.currentTimeMillis()
					- AppUtils.parseDateTime(token);
			if (time <= (60 * 60 * 1000) && time >= 0l) {
				return false;
			}
		}
		// A null token, one older than an hour, or one in the future (a negative difference) is
		// treated as outdated.
		return true;
	}

	static void scheduleSync() {
		sendDelayedMessage(1000L);
	}

	static void sendRefreshMessage() {
		if (handler != null) {
			handler.sendEmptyMessage(76);
		}
	}

	/**
	 * Moves the view up from one full height below its place to its place, over 350 ms.
	 */
	static Animation createSlideInAnimation() {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(350L);
		return anim;
	}

	static void setFirstRunPending(MainModuleActivity activity) {
		activity.firstRunPending = true;
	}

	static void clearPendingSource() {
		pendingSource = null;
	}

	static void resetSaveInProgress(MainModuleActivity activity) {
		activity.saveInProgress = false;
	}

	LinearLayout mainLayout = null;
	ArticleListAdapter2 searchAdapter = null;
	View emptyView = null;
	View footerView = null;
	TextView footerText = null;
	Button searchButton = null;

	/**
	 * Leaves search mode only when both inSearchMode and mainLayout are set. Clearing
	 * loadingDialog means the next search-header tap with ticked items starts a save again instead
	 * of closing.
	 */
	final void hideSearch() {
		if (inSearchMode) {
			if (mainLayout != null) {
				if (searchEdit != null) {
					searchEdit.setText(null);
				}

				searchButton.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
				searchResults.clear();
				mainLayout.setVisibility(View.VISIBLE);
				inSearchMode = false;
				// The back arrow is enabled from inSearchMode, which has just been set to false.
				menuDialog.setBackEnabled(inSearchMode);
				// Puts the category menu back in the dialog list in place of any search results
				// adapter.
				menuList.setAdapter(menuAdapter);
				loadingDialog = null;
			}
		}
	}

	Thread syncThread = null;

	ArrayList searchResults = new ArrayList();
	ArrayList pendingResults = new ArrayList();

	/**
	 * 初始化搜索界面
	 */
	private void initSearch() {
		searchAdapter = new ArticleListAdapter2(this, searchResults);

		menuItems = new ArrayList();
		for (int i = 0; i < 7; i++) {
			menuItems.add(new CategoryItem(CategoryConstants.categoryIds[i],
					CategoryConstants.categoryNames[i],
					CategoryConstants.categoryDescriptions[i]));

		}
		if (menuDialog == null) {
			menuDialog = new WaitDialog(this, MainModuleActivity.handler);
			if (menuList == null) {
				menuList = (ListView) menuDialog.findViewById(R.id.list_menu);
				// The inflated view becomes the list footer and also holds footerText; it stays
				// hidden until searchPage shows it.
				footerView = LayoutInflater.from(this).inflate(
						R.layout.common_dialog_head, null);
				footerText = (TextView) footerView
						.findViewById(R.id.textview_footer);
				menuList.addFooterView(footerView);
				menuList.setFooterDividersEnabled(false);
				footerView.setVisibility(View.GONE);
				menuAdapter = new ItemListAdapter(this, menuItems);
				menuList.setAdapter(menuAdapter);
				ImageView closeImg = (ImageView) menuDialog
						.findViewById(R.id.headview_close);
				ImageView backImg = (ImageView) menuDialog
						.findViewById(R.id.headview_back);
				ImageView searchBtn = (ImageView) menuDialog
						.findViewById(R.id.headview_search);
				closeImg.setOnClickListener(this);
				backImg.setOnClickListener(this);
				searchBtn.setOnClickListener(this);

				// searchEdit is static, so an edit box found by an earlier instance is kept;
				// onDestroy sets it back to null.
				if (searchEdit == null) {
					searchEdit = (EditText) menuDialog
							.findViewById(R.id.edittext_search);
				}
				emptyView = menuDialog
						.findViewById(R.id.listview_recommend_item);

				final ListView recommendList = (ListView) emptyView
						.findViewById(R.id.list_ready_search);

				recommendList.setAdapter(new ArticleTitleAdapter(menuDialog
						.getContext(), recommendItems));

				searchButton = (Button) menuDialog
						.findViewById(R.id.button_submit);
				searchButton.setOnClickListener(new SearchClickListener(this));
				searchEdit.setOnClickListener(new ToggleViewClickListener(this));
				searchEdit.addTextChangedListener(new SearchTextWatcher(this));
				searchEdit
						.setOnEditorActionListener(new SearchEditorActionListener(
								this));

			}
		}

	}

	RelativeLayout coverLayout = null;
	private ImageView coverImage = null;

	Bitmap coverBitmap = null;
	boolean saveInProgress = false;

	private boolean coverFromFile = false;
	private Bitmap coverBackground = null;
	Thread saveThread = null;

	/**
	 * Does nothing once the cover has been released. The layout is detached from the root before
	 * its children and bitmaps are dropped, and both cover bitmaps are recycled, so no view that
	 * is still shown refers to them.
	 */
	final void releaseCover() {
		if (coverLayout != null) {
			rootLayout.removeView(coverLayout);
			coverLayout.setVisibility(View.GONE);
			coverLayout.setOnTouchListener(null);
			coverLayout.destroyDrawingCache();
			coverLayout.clearFocus();
			coverLayout.removeAllViews();
			coverLayout.clearAnimation();
			AppUtils.recycleBitmap(coverBitmap);
			AppUtils.recycleBitmap(coverBackground);
			coverBackground = null;
			coverBitmap = null;
			coverLayout = null;
			coverImage = null;
			if (rightAnim != null) {
				rightAnim.cancel();
			}
			rightAnim = null;
			if (leftAnim != null) {
				leftAnim.cancel();
			}
			leftAnim = null;
			// Cover gestures end here, because the static detector is set to null along with the
			// cover.
			gestureDetector = null;
		}
	}

	ArrayList<LocalItem> moduleList = null;
	private SeriesItem articleList = null;
	private SeriesItem magazineList = null;
	private BookGroup imageList = null;
	private BookSeries jokeList = null;
	private ChapterGroup storyList = null;
	private BookCollection crossTalkList = null;
	private SeriesItem collectList = null;
	private SeriesGroup bookStoreList = null;

	boolean inSearchMode = false;
	int pageNumber = 1;
	int loadedIndex = 0;

	/**
	 * Looks up the user bar and buttons and wires their clicks. The pager is built only while the
	 * static viewPager is null, with the dots set to the adapter's page count and page 0
	 * highlighted.
	 */
	private void initViews() {

		nameText = (TextView) findViewById(R.id.textview_user_name);
		summaryText = (TextView) findViewById(R.id.textview_user_summary);
		loginBar = (RelativeLayout) findViewById(R.id.bar_user_info);

		if (viewPager == null) {
			viewPager = (ViewPager) findViewById(R.id.subscribe_viewpage);
			// menuDialog must already exist here, which is why onCreate calls initSearch first.
			moduleAdapter = new ModuleListAdapter(this, moduleList,
					MainModuleActivity.handler, rowHolders, menuDialog);
			viewPager.setAdapter(moduleAdapter);
			viewPager.setCurrentItem(0);
			updateDots(moduleAdapter.getCount(), 0);
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}

		Button settingsBtn = (Button) findViewById(R.id.button_settings);
		ImageView searchBtn = (ImageView) findViewById(R.id.button_search);
		settingsBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		loginBar.setOnClickListener(this);

		weatherButton = (ImageView) findViewById(R.id.weather);
		weatherButton.setOnClickListener(this);
		tipView = (TextView) findViewById(R.id.textview_tip);
		newCountText = (TextView) findViewById(R.id.textview_new_count);
		newCountBadge = findViewById(R.id.layout_new_count);
		newCountBadge.setOnClickListener(new HotCommentClickListener(this));
	}

	/**
	 * Starts at most one NotificationSyncThread at a time; clearSyncThread sets the field back to
	 * null so a later call can start another.
	 */
	final void startSyncThread() {

		if (syncThread == null) {
			syncThread = new NotificationSyncThread(this);

			syncThread.start();
		}

	}

	/**
	 * Moves the view from its place down by its own height over 350 ms; the listener is a
	 * ResetAnimationListener bound to the activity.
	 */
	static Animation createSlideUpAnimation(MainModuleActivity activity) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		anim.setDuration(350L);
		anim.setAnimationListener(new ResetAnimationListener(activity));
		return anim;
	}

	private final int fixedCode = 2;

	/**
	 * Uses store 1. A non-blank cached list whose date file is under an hour old is passed to
	 * dispatchCommand with request type 6; otherwise request 6 is queued. lastFetchFromCache ends
	 * up true only on the network path, which is what makes onDownloadList rewrite the store 1
	 * date file.
	 */
	public final void loadArticles(long categoryId, int page) {

		// The type, key and store are saved before the request goes out, so the callback and the
		// wait dialog's cancel handler know which list is loading.
		this.requestType = 6;
		this.categoryId2 = categoryId;
		this.pendingTaskState = 1;
		requestState = 1;
		String cacheItem = GarvaVelManager.cachedList(null, 1, categoryId, page);

		if ((!AppUtils.isBlank(cacheItem))
				&& (!(isOutdated(DiskCache.readDateFile(1, categoryId))))) {

			long time1 = System.currentTimeMillis();
			GarvaVelManager.dispatchCommand(cacheItem, requestType,
					this, categoryId);
			String time2 = "解析数据时间：" + (System.currentTimeMillis()-time1);
			AppUtils.doNothing();
			lastFetchFromCache = false;
		} else {

			ApiRequest task = null;
			task = new ApiRequest(6,
					ApiJson.buildHotListParams(categoryId, page, 36, 0L, 0L,
							(categoryId == 0L)), this, 1, categoryId,
					page, 0L);

			GarvaVelManager.enqueueTask(task);
			lastFetchFromCache = true;
		}

	}

	/**
	 * Same pattern as loadArticles, with store 2 and request 12; onJobQueue writes the store 2
	 * date file.
	 */
	public final void loadContents(long categoryId, int page, int size) {

		this.requestType = 12;
		this.categoryId2 = categoryId;
		this.pendingTaskState = 2;
		requestState = 1;
		String cacheItem = GarvaVelManager.cachedList(null, 2, categoryId, page);

		if ((!AppUtils.isBlank(cacheItem))
				&& (!(isOutdated(DiskCache.readDateFile(2, categoryId))))) {

			GarvaVelManager.dispatchCommand(cacheItem, this.requestType,
					this, categoryId);
			lastFetchFromCache = false;
		} else {

			GarvaVelManager.enqueueTask(new ApiRequest(12, ApiJson
					.buildCategoryPageParams(categoryId, page, size, 0L),
					this, 2, categoryId, page, 0L));
			lastFetchFromCache = true;

		}

	}

	/**
	 * Same pattern with store 9 and request 45; onReadList writes the store 9 date file.
	 */
	public final void loadCollection(long folderId, int page) {

		this.requestType = 45;
		this.categoryId2 = folderId;
		this.pendingTaskState = 9;
		requestState = 1;
		String cacheItem = GarvaVelManager.cachedList(null, 9, folderId, page);

		if ((!AppUtils.isBlank(cacheItem))
				&& (!(isOutdated(DiskCache.readDateFile(9, folderId))))) {

			GarvaVelManager.dispatchCommand(cacheItem, this.requestType,
					this, folderId);
			lastFetchFromCache = false;
		} else {

			GarvaVelManager.enqueueTask(new ApiRequest(45, ApiJson
					.buildCategoryPage36Params(folderId, page, 0L), this,
					9, folderId, page, 0L));
			requestType = 45;
			lastFetchFromCache = true;
		}

	}

	/**
	 * Same pattern with store 11 and request 55; onSearchResult writes the store 11 date file
	 * without the refresh label prefix, and isOutdated accepts that form as well.
	 */
	public final void loadTopList(long keyId, int page) {

		this.requestType = 55;
		this.categoryId2 = keyId;
		this.pendingTaskState = 11;
		requestState = 1;
		String cacheItem = GarvaVelManager.cachedList(null, 11, keyId, page);

		if ((!AppUtils.isBlank(cacheItem))
				&& (!(isOutdated(DiskCache.readDateFile(11, keyId))))) {

			GarvaVelManager.dispatchCommand(cacheItem, this.requestType,
					this, keyId);
			lastFetchFromCache = false;
		} else {

			GarvaVelManager.enqueueTask(new ApiRequest(55, ApiJson
					.buildKeywordParams(keyId, page, 0L), this,
					11, keyId, page, 0L));
			lastFetchFromCache = true;
		}

	}

	/**
	 * Same pattern with store 4 and request 9, except that the cache is read through
	 * cachedListByType; onFavoriteList writes the store 4 date file.
	 */
	public final void loadBookmarks(long keyId, int page) {

		this.requestType = 9;
		this.categoryId2 = keyId;
		this.pendingTaskState = 4;
		requestState = 1;
		String cacheItem = GarvaVelManager.cachedListByType(null, 4, keyId,
				page, 0L);

		if ((!AppUtils.isBlank(cacheItem))
				&& (!(isOutdated(DiskCache.readDateFile(4, keyId))))) {

			GarvaVelManager.dispatchCommand(cacheItem, this.requestType,
					this, keyId);
			lastFetchFromCache = false;
		} else {

			GarvaVelManager.enqueueTask(new ApiRequest(9, ApiJson
					.buildOrderedPageParams(keyId, 0L, page, 0L), this,
					4, keyId, page, 0L));
			lastFetchFromCache = true;
		}

	}

	/**
	 * Set to true by the load methods only when they queue a network request; the callbacks then
	 * delete the list files in the store except list_1 and write a new date.
	 */
	private boolean lastFetchFromCache = false;
	long categoryId2 = 0L;

	/**
	 * Same pattern with store 3 and request 33; onRecommendList writes the store 3 date file.
	 */
	public final void loadRecent(long categoryId, int page) {

		this.requestType = 33;
		this.categoryId2 = categoryId;
		this.pendingTaskState = 3;
		requestState = 1;
		String cacheItem = GarvaVelManager.cachedList(null, 3, categoryId, page);

		if ((!AppUtils.isBlank(cacheItem))
				&& (!(isOutdated(DiskCache.readDateFile(3, categoryId))))) {

			GarvaVelManager.dispatchCommand(cacheItem, this.requestType,
					this, categoryId);
			lastFetchFromCache = false;
		} else {

			GarvaVelManager.enqueueTask(new ApiRequest(33, ApiJson
					.buildCategoryListParams(categoryId, page, 0L), this,
					3, categoryId, page, 0L));
			lastFetchFromCache = true;
		}

	}

	@Override
	public final void onJobQueue(JobQueue jobQueue) {
		if ((MainModuleActivity.handler != null) && (jobQueue != null)
				&& (jobQueue.jobs != null) && (jobQueue.jobs.size() > 0)
				&& (requestState > 0)) {

			MainModuleActivity.sendEmptyMessage(5);
			// The application's record for categoryId2 is emptied and refilled. Each job is
			// wrapped in an Annotated, and each non-blank author goes into the store 2 counter's
			// entries.
			this.imageList = ((GarvaVelApplication) getApplication())
					.findRecordById(this.categoryId2);
			this.imageList.clearItems(false);
			TimedSlot tempTimeSlot = ((GarvaVelApplication) getApplication())
					.findOrCreateCounter(2, this.categoryId2);
			tempTimeSlot.entries.clear();
			ArrayList jobs = jobQueue.jobs;
			for (int i = 0; i < jobs.size(); i++) {
				ItemBase item = ((ItemBase) jobs.get(i));
				this.imageList.items.add(new Annotated(item));
				if (!AppUtils.isBlank(item.author)) {
					tempTimeSlot.entries.add(new String(item.author));
				}
			}
			// The reply's job list is emptied and dropped once it has been copied.
			jobQueue.jobs.clear();
			jobQueue.jobs = null;

			if (lastFetchFromCache) {
				String path = DiskCache.getDirPath(2, categoryId2);

				FileUtils.deleteMatchingFiles(path, "list_", "list_1");
				String dateStr = "上次刷新:"
						+ AppUtils.formatCurrentTime();
				DiskCache.writeDateFile(2, this.categoryId2, dateStr);
			}

			// Picture categories 4 and 10 open the news-style list (the pages of 30 that message 6
			// asks for). Every other category opens the plain image list.
			switch ((int) imageList.id) {
			case 4:
			case 10: {
				openActivity(this, ImageNewsListActivity.class, this.categoryId2);

				break;
			}

			default:
				openActivity(this, ImageListActivity.class, this.categoryId2);
				break;
			}

			// -1 keeps further callbacks from opening a second screen until onResume resets the
			// state.
			requestState = -1;

		} else {
			removeDialog(8);
			requestState = 0;
		}
	}

	@Override
	public final void onSearchResult(SearchResult result) {
		if ((MainModuleActivity.handler != null) && (result != null)
				&& (result.entries != null) && (result.entries.size() > 0)
				&& (requestState > 0)) {

			MainModuleActivity.sendEmptyMessage(5);
			// Replaces the category's items with the reply entries and opens the cross-talk list
			// screen.
			crossTalkList = ((GarvaVelApplication) getApplication())
					.findCategoryById(this.categoryId2);
			this.crossTalkList.clearItems(false);
			this.crossTalkList.items.addAll(result.entries);
			openActivity(this, CrossTalkListActivity.class, this.categoryId2);

			requestState = -1;

			if (lastFetchFromCache) {
				String path = DiskCache.getDirPath(11, categoryId2);

				FileUtils.deleteMatchingFiles(path, "list_", "list_1");
				String dateStr = AppUtils.formatCurrentTime();
				DiskCache.writeDateFile(11, this.categoryId2, dateStr);
			}
		} else {
			removeDialog(8);
			requestState = 0;
		}
	}

	@Override
	public final void onModuleList(ModuleList moduleList) {
		this.moduleLoading = false;
		if ((moduleList.items != null) && (moduleList.items.size() > 0)
				&& (moduleItems != null) && (moduleItems.isEmpty())) {
			moduleItems.addAll(moduleList.items);
		}
	}

	@Override
	public final void onChannelList(ChannelList channelList) {
		channelLoading = false;
		if ((channelList.items != null) && (channelList.items.size() > 0)
				&& (channelItems != null) && (channelItems.isEmpty())) {
			channelItems.addAll(channelList.items);
		}
	}

	@Override
	public final void onRecommendList(RecommendList recommendList) {
		// Fills the bookmark record for categoryId2 and opens the story list; a network fetch
		// refreshes the store 3 date.
		if ((MainModuleActivity.handler != null) && (recommendList != null)
				&& (recommendList.entries != null)
				&& (recommendList.entries.size() > 0) && (requestState > 0)) {

			MainModuleActivity.sendEmptyMessage(5);
			this.storyList = ((GarvaVelApplication) getApplication())
					.findBookmarkById(this.categoryId2);
			this.storyList.clearItems(false);
			this.storyList.items.addAll(recommendList.entries);
			openActivity(this, StoryListActivity.class, this.categoryId2);
			requestState = -1;

			if (this.lastFetchFromCache) {
				String path = DiskCache.getDirPath(3, categoryId2);
				FileUtils.deleteMatchingFiles(path, "list_", "list_1");
				String dateStr = "上次刷新:"
						+ AppUtils.formatCurrentTime();
				DiskCache.writeDateFile(3, this.categoryId2, dateStr);
			}
		} else {
			removeDialog(8);
			requestState = 0;
		}
	}

	int lastSource;

	@Override
	public final void onBookDetail(BookDetail detail) {
		// Only a reply with status 1 is used: its mode is stamped with the index given to
		// requestPage, it is stored as the application's settings, and message 19 is sent.
		if ((MainModuleActivity.handler != null) && (detail != null)
				&& (detail.status == 1) && (requestState > 0)) {
			detail.mode = this.lastSource;
			((GarvaVelApplication) getApplication()).setSettings(detail);
			MainModuleActivity.sendEmptyMessage(19);
			requestState = -1;
		} else {
			removeDialog(8);
			requestState = 0;
		}
	}

	/**
	 * Sends the given item list as request 28; onCreate calls this with the module list on a first
	 * run.
	 */
	public final void submitItems(ArrayList userItems) {
		GarvaVelManager.enqueueTask(new ApiRequest(28,
				ApiJson.buildItemListJson(userItems), this));
	}

	long lastSyncTime = 0;

	@Override
	public final void onLabelInfo(LabelInfo labelInfo) {
		// The first-run flag set in onCreate is cleared when the label reply arrives.
		firstRunPending = false;
		if (labelInfo != null) {
			labelInfo.text = null;
		}
	}

	@Override
	public final void onLabelFailed(LabelInfo labelInfo) {
		// A failed label reply sends message 69; in both label callbacks the text is dropped.
		if (MainModuleActivity.handler != null) {
			MainModuleActivity.handler.sendEmptyMessage(69);
		}
		if (labelInfo != null) {
			labelInfo.text = null;
		}
	}

	/**
	 * Queues request 19 with store 98; onActivityResult calls this for request code 3, after
	 * setting requestState to 8000.
	 */
	public final void requestHome() {
		this.requestType = 19;
		GarvaVelManager.enqueueTask(new ApiRequest(19, ApiJson.buildBaseParams(),
				this, 98, 0L, 0, 0L));
	}

	@Override
	public final void onRecordInfo(RecordInfo recordInfo) {
		this.recommendLoading = false;
		if ((recordInfo != null) && (recordInfo.type == 1)) {
			recordInfo.name = null;
			Message m = new Message();
			m.arg1 = (int) (recordInfo.timestamp - this.lastSyncTime);
			m.what = 105;
			this.lastSyncTime = recordInfo.timestamp;
			MainModuleActivity.postMessage(m);

		}
	}

	@Override
	public final void onTaskList(TaskList taskList) {

		this.taskLoading = false;
		if ((taskList.items != null) && (taskList.items.size() > 0)
				&& (taskItems != null) && (taskItems.isEmpty())) {
			taskItems.addAll(taskList.items);
		}
	}

	@Override
	public final void onDownloadList(DownloadList downloadList) {
		if ((MainModuleActivity.handler != null) && (downloadList != null)
				&& (downloadList.entries != null)
				&& (downloadList.entries.size() > 0) && (requestState > 0)) {

			MainModuleActivity.sendEmptyMessage(5);
			this.articleList = ((GarvaVelApplication) getApplication())
					.findOrCreateRootFolder(this.categoryId2);
			this.articleList.clearItems(false);
			this.articleList.items.addAll(downloadList.entries);

			TimedSlot tempTimeSlot = ((GarvaVelApplication) getApplication())
					.findOrCreateCounter(1, this.categoryId2);
			tempTimeSlot.entries.clear();
			// Scans the entries in groups of six and keeps the first non-blank summary of each
			// group. For example, 14 entries give two groups, entries 0-5 and 6-11, and entries 12
			// and 13 are not scanned.
			int size2 = downloadList.entries.size();
			for (int i = 0; i < (size2 / 6); i++) {

				for (int j = i * 6; j < ((i + 1) * 6); j++) {
					ContentItem tempItem2 = ((ContentItem) downloadList.entries
							.get(j));
					if (!(AppUtils.isBlank(tempItem2.summary))) {
						tempTimeSlot.entries
								.add(new String(tempItem2.summary));
						break;
					}
				}

			}

			// The reply is cleared only after its entries have been copied and scanned.
			downloadList.clear();

			openActivity(this, ArticleListActivity.class, this.categoryId2);
			requestState = -1;
			if (lastFetchFromCache) {
				String path = DiskCache.getDirPath(1, categoryId2);
				FileUtils.deleteMatchingFiles(path, "list_", "list_1");
				String dateStr = "上次刷新:"
						+ AppUtils.formatCurrentTime();
				DiskCache.writeDateFile(1, this.categoryId2, dateStr);
			}

		} else {

			requestState = 0;
			removeDialog(8);

		}
		lastFetchFromCache = false;
	}

	@Override
	public final void onCollectList(ReadList readList) {
		// readList must not be null here, because its total (the reply code) is read before the
		// null checks below. Code 0 ends the chain and returns to idle.
		if (readList.total == 0) {
			MainModuleActivity.sendEmptyMessage(5);
			requestState = 0;
		} else {
			// Runs only as the second step of the collect chain: onCollectSync has set
			// requestState to 8000, and this appends the entries to the first top-level item.
			// Whether or not entries arrived, the chain ends at idle and the collect list opens.
			if ((MainModuleActivity.handler != null) && (readList != null)
					&& (readList.entries != null)
					&& (readList.entries.size() > 0) && (requestState == 8000)) {
				MainModuleActivity.sendEmptyMessage(5);
				this.collectList = ((GarvaVelApplication) getApplication())
						.getFirstTopLevelItem();
				this.collectList.items.addAll(readList.entries);
			}
			requestState = 0;
			MainModuleActivity.sendEmptyMessage(5);
			openActivity(this, CollectListActivity.class, this.categoryId2);
		}
	}

	@Override
	public final void onPageLoaded(DownloadList downloadList) {

		this.searchPending = false;
		// The search flag is cleared before the checks, so a failed or empty reply still allows a
		// new search.
		if ((MainModuleActivity.handler != null) && (downloadList != null)
				&& (downloadList.entries != null)) {

			// 15 is the page size requested in searchPage: a full page may have a next one.
			if (downloadList.entries.size() == 15) {
				this.hasMoreItems = true;
			} else {
				this.hasMoreItems = false;
			}

			// Message 74 carries the reply's entry list itself, not a copy.
			Message m = Message.obtain();
			m.what = 74;
			m.obj = downloadList.entries;
			MainModuleActivity.postMessage(m);
		}
	}

	@Override
	public final void onRecommendSearchList(DownloadList downloadList) {
		// Replaces the shared recommendation list only with a non-empty reply, then empties the
		// reply.
		this.recommendLoading = false;
		if ((MainModuleActivity.handler != null) && (downloadList != null)
				&& (downloadList.entries != null)
				&& (downloadList.entries.size() > 0) && (recommendItems != null)) {
			recommendItems.clear();
			recommendItems.addAll(downloadList.entries);
			downloadList.entries.clear();
		}
	}

	@Override
	public final void onCollectSync(DownloadList downloadList) {
		// Total 0 ends the chain at idle. Otherwise the first top-level item is refilled, request
		// 52 is queued, and requestState is set to 8000, which onCollectList requires before it
		// appends.
		if (downloadList.total == 0) {
			MainModuleActivity.sendEmptyMessage(5);
			requestState = 0;
		} else {
			if ((MainModuleActivity.handler != null) && (downloadList != null)
					&& (downloadList.entries != null)
					&& (downloadList.entries.size() > 0) && (requestState > 0)) {
				this.collectList = ((GarvaVelApplication) getApplication())
						.getFirstTopLevelItem();
				this.collectList.clearItems(false);
				this.collectList.items.addAll(downloadList.entries);
			}
			this.requestType = 52;
			GarvaVelManager.enqueueTask(new ApiRequest(52, ApiJson
					.buildBaseParams(), this, 98, 0L, 0, 0L));
			requestState = 8000;
		}
	}

	@Override
	public final void onReadList(ReadList readList) {
		if ((MainModuleActivity.handler != null) && (readList != null)
				&& (readList.entries != null) && (readList.entries.size() > 0)
				&& (requestState > 0)) {

			MainModuleActivity.sendEmptyMessage(5);
			this.magazineList = ((GarvaVelApplication) getApplication())
					.findFolderById(this.categoryId2);
			this.magazineList.clearItems(false);
			this.magazineList.items.addAll(readList.entries);

			TimedSlot tempTimeSlot = ((GarvaVelApplication) getApplication())
					.findOrCreateCounter(9, this.categoryId2);
			tempTimeSlot.entries.clear();
			int size2 = readList.entries.size();
			for (int i = 0; i < (size2 / 6); i++) {

				for (int j = i * 6; j < ((i + 1) * 6); j++) {
					ContentItem tempItem2 = ((ContentItem) readList.entries
							.get(j));
					if (!(AppUtils.isBlank(tempItem2.summary))) {
						tempTimeSlot.entries
								.add(new String(tempItem2.summary));
						break;
					}
				}
			}

			readList.clear();
			openActivity(this, MagazineListActivity.class, this.categoryId2);
			requestState = -1;

			if (lastFetchFromCache) {
				String path = DiskCache.getDirPath(9, categoryId2);
				FileUtils.deleteMatchingFiles(path, "list_", "list_1");
				String dateStr = "上次刷新:"
						+ AppUtils.formatCurrentTime();
				DiskCache.writeDateFile(9, this.categoryId2, dateStr);
			}
		} else {
			requestState = 0;
			removeDialog(8);
		}
		lastFetchFromCache = false;
	}

	@Override
	public final void onFavoriteList(FavoriteList favoriteList) {
		if ((MainModuleActivity.handler != null) && (favoriteList != null)
				&& (favoriteList.entries != null)
				&& (favoriteList.entries.size() > 0) && (requestState > 0)) {

			MainModuleActivity.sendEmptyMessage(5);
			this.jokeList = ((GarvaVelApplication) getApplication())
					.findNoteById(this.categoryId2);
			this.jokeList.clearItems(false);
			this.jokeList.items.addAll(favoriteList.entries);
			openActivity(this, JokeListActivity.class, this.categoryId2);

			requestState = -1;

			if (lastFetchFromCache) {
				String path = DiskCache.getDirPath(4, categoryId2);
				FileUtils.deleteMatchingFiles(path, "list_", "list_1");
				String dateStr = AppUtils.formatCurrentTime();
				DiskCache.writeDateFile(4, this.categoryId2, dateStr);
			}

		} else {
			removeDialog(8);
			requestState = 0;
		}
	}

	Dialog loadingDialog = null;

	@Override
	public final void onHistoryList(HistoryList historyList) {
		this.historyLoading = false;
		if ((historyList.items != null) && (historyList.items.size() > 0)
				&& (historyItems != null) && (historyItems.isEmpty())) {
			historyItems.addAll(historyList.items);
		}
	}

	@Override
	public final void onResultList(ResultList resultList) {

		if ((MainModuleActivity.handler != null) && (resultList != null)
				&& (resultList.entries != null)
				&& (resultList.entries.size() > 0) && (requestState > 0)) {

			MainModuleActivity.sendEmptyMessage(5);
			this.bookStoreList = ((GarvaVelApplication) getApplication())
					.findSearchResultById(this.categoryId2);
			this.bookStoreList.clearItems(false);
			this.bookStoreList.items.addAll(resultList.entries);
			openActivity(this, BookStoreListActivtiy.class, this.categoryId2);
			requestState = -1;

			if (lastFetchFromCache) {
				String dateStr = "上次刷新:"
						+ AppUtils.formatCurrentTime();
				DiskCache.writeDateFile(100, this.categoryId2, dateStr);
			}
		} else {
			removeDialog(8);
			requestState = 0;
		}

	}

	/**
	 * The index is used both as the key and as lastSource, which onBookDetail copies into the
	 * detail it stores.
	 */
	public final void requestPage(int index) {
		this.requestType = 40;
		this.categoryId2 = index;
		this.lastSource = index;
		this.pendingTaskState = 7;
		requestState = 1;
		GarvaVelManager.enqueueTask(new ApiRequest(40, ApiJson
				.buildIdPageParams(index), this, 7, index, 1, 0L));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.headview_close:
			if (menuDialog != null) {
				menuDialog.dismiss();
			}
			break;
		case R.id.headview_back:
			if (menuDialog != null) {
				menuDialog.dismiss();
			}
			break;
		// With ticked items and no loading dialog yet, the sync thread starts and dialog 12
		// appears, which sets loadingDialog. A later tap, or a tap with nothing ticked, leaves
		// search and closes the dialog.
		case R.id.headview_search:
			if (menuDialog != null) {
				if (searchAdapter != null
						&& (ArticleListAdapter2.getSelectedItems() != null)
						&& (!(ArticleListAdapter2.getSelectedItems().isEmpty()))) {
					if (loadingDialog == null) {
						this.startSyncThread();
						showDialog(12);
					} else {
						hideSearch();
						menuDialog.dismiss();
					}

				} else {
					hideSearch();
					menuDialog.dismiss();
				}

			}
			break;
		case R.id.imageview_menu:
			// The flag blocks a second save while one is running. The file-copy branch clears it
			// once the copy returns.
			if (saveInProgress == false) {
				saveInProgress = true;
				String storePath = AppUtils.picturesDir;
				// coverFromFile is set in onCreate when the cover came from the settings URL: the
				// cached image is then copied into the pictures folder and the flag is cleared
				// straight away.
				if (coverFromFile) {
					String path = GarvaVelManager.settings.coverUrl;
					if (FileUtils.copyFile(ImageItem.buildCachePath(
							AppUtils.imageDir, path), ImageItem
							.buildCachePath(storePath, path)
							+ AppUtils.getFileExtension(path), false)) {

						Toast.makeText(this, "图片保存到本地相册",
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT)
								.show();
					}
					saveInProgress = false;
				} else {

					// The bundled cover is stored under its resource id number plus .png. An
					// existing file counts as already saved; otherwise SaveImageThread writes it,
					// and the thread is created only while saveThread is null.
					storePath += R.drawable.cover201;
					storePath += ".png";
					if (FileUtils.fileExists(storePath)) {
						saveInProgress = false;
						Toast.makeText(this, "图片保存到本地相册",
								Toast.LENGTH_SHORT).show();
					} else {
						if (saveThread == null) {
							saveThread = new SaveImageThread(this, storePath);
						}
						saveThread.start();
					}
				}
			}
			break;
		case R.id.button_search:

			if (menuDialog != null) {
				menuDialog.showDialog();
				// Six recommendations are fetched once, only while the list is empty and no fetch
				// is running; onRecommendSearchList clears the loading flag.
				if (recommendItems != null && recommendItems.size() == 0 && !recommendLoading) {
					recommendLoading = true;
					GarvaVelManager.enqueueTask(new ApiRequest(54, ApiJson
							.buildSearchParams(1, 6, null), this));
				}

			}
			Analytics.onEvent("主界面用户点击事件", "主动添加源");

			break;
		case R.id.weather:
			startActivity(new Intent(this, GtWeather.class));
			Analytics.onEvent("主界面用户点击事件", "查看天气");

			break;
		case R.id.bar_user_info:
			// A logged-in user goes to account sync with request code 2, and onActivityResult then
			// marks the avatar for reloading.
			if (!GarvaVelManager.getAccount().loggedIn) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivityForResult(new Intent(this,
						SettingSyncActivity.class), 2);
			}
			Analytics.onEvent("主界面用户点击事件", "查看用户账号");
			break;
		case R.id.button_menu:
		case R.id.button_settings:
			startActivity(new Intent(this, SettingActivity.class));

			break;

		default:
			break;
		}
	}

	ImageView avatarView = null;
	Bitmap avatarBitmap = null;
	boolean avatarPending = false;

	/**
	 * Runs only while avatarPending is set and the avatar view exists, and clears the flag only
	 * when the URL is non-blank. A live bitmap on the user is shown directly; otherwise the
	 * default avatar stands in while CoverBitmapLoadTask loads the cache path and URL.
	 */
	private void loadAvatar(final UserInfo user2) {
		if (avatarPending && (avatarView != null)) {
			if (!AppUtils.isBlank(user2.avatarUrl)) {
				avatarPending = false;
				if ((user2.avatarBitmap != null)
						&& (!user2.avatarBitmap.isRecycled())) {
					avatarView.setImageBitmap(user2.avatarBitmap);
				} else {

					// The default avatar is decoded once and decoded again only if it has been
					// recycled.
					if (avatarBitmap == null || avatarBitmap.isRecycled()) {
						avatarBitmap = AppUtils.decodeRawResource(this,
								R.drawable.default_user_avatar);
					}
					avatarView.setImageBitmap(avatarBitmap);
					String path = ImageItem.buildCachePath(AppUtils.picturesDir,
							user2.avatarUrl);
					new CoverBitmapLoadTask(this, user2).execute(new String[] { path, user2.avatarUrl });

				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 2 marks the avatar for reloading, code 1 closes the sources dialog, and code 3
		// starts the collect chain with the wait dialog and requestState 8000.
		if (2 == requestCode) {
			if (resultCode == RESULT_OK) {
				avatarPending = true;
			}
		} else if (1 == requestCode) {
			if (RESULT_OK == resultCode && (menuDialog != null)) {
				menuDialog.dismiss();
			}
		} else if (3 == requestCode && RESULT_OK == resultCode) {
			showDialog(8);
			requestState = 8000;
			this.requestHome();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarvaVelManager.startTime = System.currentTimeMillis();
		String msg = "起始时间：" + GarvaVelManager.startTime;
		AppUtils.doNothing();
		// The detector is static, and the constructor has already made this instance the handler
		// owner.
		gestureDetector = new GestureDetector(this);
		if (recommendItems == null) {
			recommendItems = new ArrayList();
		}
		historyItems = ((GarvaVelApplication) getApplication()).getListByType(4);
		taskItems = ((GarvaVelApplication) getApplication()).getListByType(1);
		moduleItems = ((GarvaVelApplication) getApplication()).getListByType(3);
		channelItems = ((GarvaVelApplication) getApplication()).getListByType(2);

		this.dotNormal = AppUtils.decodeRawResource(this, R.drawable.bg_point_off);
		this.dotActive = AppUtils.decodeRawResource(this, R.drawable.bg_point_on);

		Intent i = getIntent();
		boolean ifShowCover = i.getBooleanExtra("ExtData_ifShowCover", false);
		String str = "MainModuleActivity,ifShowCover:" + ifShowCover;
		AppUtils.doNothing();
		// Makes sure the module list holds a type 98 root and a type 100 trash entry, each added
		// at the front. When both are missing, the root is added first and the trash is then
		// placed before it, so the list starts with the trash at index 0 and the root at index 1.
		moduleList = ((GarvaVelApplication) getApplication()).getTasks();

		boolean matched = false;
		int idx = 0;
		while (idx < moduleList.size()) {
			if (((LocalItem) moduleList.get(idx)).type == 98) {
				matched = true;
				break;
			}
			++idx;
		}

		if (!matched) {
			LocalItem rootItem = ((GarvaVelApplication) getApplication())
					.getDefaultRoot2();
			moduleList.add(0, rootItem);
			// Only the root entry is also added to a category; the trash entry is only inserted in
			// the list.
			AppUtils.addToCategory(rootItem, this);
		}

		matched = false;
		idx = 0;
		while (idx < moduleList.size()) {
			if (((LocalItem) moduleList.get(idx)).type == 100) {
				matched = true;
				break;
			}
			++idx;
		}

		if (!matched) {
			LocalItem trashItem = ((GarvaVelApplication) getApplication())
					.getTrashRoot();
			moduleList.add(0, trashItem);
		}

		// The layout is inflated only once and reused if this runs again.
		if (rootLayout == null) {
			rootLayout = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.module_list_view, null);
		}
		this.setContentView(rootLayout);
		rootLayout.setOnTouchListener(this);

		if (this.titleView == null) {
			titleView = (TextView) this.findViewById(R.id.textview_profile_name);
		}
		titleView.setClickable(true);
		titleView.setOnClickListener(this);
		// initSearch must come first, because initViews passes menuDialog to the grid adapter.
		initSearch();
		initViews();
		// Without the cover extra, the cover is taken out of the layout and its animations are
		// dropped; with it, the cover takes touches and its image becomes the save target.
		if (!ifShowCover) {

			coverLayout = (RelativeLayout) findViewById(R.id.layout_cover);
			this.rootLayout.removeView(coverLayout);
			coverLayout.setVisibility(View.GONE);
			coverLayout.clearAnimation();
			coverLayout = null;
			if (rightAnim != null) {
				rightAnim.cancel();
			}
			rightAnim = null;
			if (leftAnim != null) {
				leftAnim.cancel();
			}
			leftAnim = null;

		} else {
			coverLayout = (RelativeLayout) findViewById(R.id.layout_cover);
			coverLayout.setOnTouchListener(this);
			coverImage = (ImageView) findViewById(R.id.imageview_menu);
			coverImage.setClickable(true);
			coverImage.setOnClickListener(this);

			// The cover from the settings URL is tried first; if that is blank or fails to load,
			// the bundled cover is decoded and coverFromFile is false.
			if (!AppUtils.isBlank(GarvaVelManager.settings.coverUrl)) {
				coverBitmap = (new ImageItem(GarvaVelManager.settings.coverUrl, 0, 0,
						(byte) 0)).load();
				coverFromFile = true;
			}

			if (coverBitmap == null) {
				coverBitmap = AppUtils.decodeRawResource(this, R.drawable.cover201);
				coverFromFile = false;
			}
			ImageView imageView = (ImageView) findViewById(R.id.imageview_bg);
			imageView.setBackgroundDrawable(new BitmapDrawable(coverBitmap));

			imageView = (ImageView) findViewById(R.id.imageView_menu_bg);

			this.coverBackground = AppUtils.decodeRawResource(this,
					R.drawable.coverlayer);
			imageView.setBackgroundDrawable(new BitmapDrawable(coverBackground));

			TextView textview = (TextView) findViewById(R.id.textview_idea);
			textview.setText(R.string.label_idea);
			textview.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.anim_covertext));
			gestureDetector.setIsLongpressEnabled(true);

		}
		if (this.dataReceiver == null) {
			dataReceiver = new DataChangeReceiver(this);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.garvavel.notifyDataSetChanged");
		filter.addAction("android.intent.action.garvavel.userregist");
		filter
				.addAction("android.intent.action.garvavel.finishDataSetChanged");
		// Registered as not exported, so only broadcasts from this app reach the data receiver;
		// onDestroy unregisters it.
		this.registerReceiver(dataReceiver, filter, RECEIVER_NOT_EXPORTED);

		this.avatarView = (ImageView) findViewById(R.id.imageview_head);
		UserInfo user = GarvaVelManager.getAccount();
		// For login types 2 to 5 the matching session manager is given the handler and asked
		// whether it is still logged in; other types count as logged in. A session that has ended
		// logs the stored account out instead of loading the avatar.
		if (user.loggedIn) {
			boolean settled = false;
			switch (user.loginType) {
			case 2:
				weiboManager = GarvaVelManager.getWeiboShare(this);
				weiboManager.init(handler);
				settled = WeiboManager.isLoggedIn();
				break;
			case 3:
				qqAccount = GarvaVelManager.getWeiboSession(this);
				qqAccount.setHandler(handler);
				settled = QqAccount.isLoggedIn();
				break;
			case 4:
				homeManager = GarvaVelManager.getHomeManager(this, handler);
				settled = homeManager.isLoggedIn();
				break;
			case 5:
				detailManager = GarvaVelManager.getDetailManager(this,
						handler);
				settled = detailManager.isLoggedIn();
				break;
			default:
				settled = true;
				break;
			}

			if (settled) {
				this.avatarPending = true;
				loadAvatar(user);
			} else {
				user.loggedIn = false;
				GarvaVelManager.submitAccount(user);
			}
		}
		settingsButton = (Button) findViewById(R.id.button_menu);
		settingsButton.setOnClickListener(this);
		firstRunText = (TextView) findViewById(R.id.textview_flow_instruction);

		i = getIntent();
		boolean firstRun = i.getBooleanExtra("ExtData_isFirst", false);
		// True only when every profile field is empty or 0; together with the first-run extra,
		// this sends the module list to the server once.
		boolean isEmptySlot = ((user.userId == 0) && (user.loginType == 0)
				&& (AppUtils.isBlank(user.nickname))
				&& (AppUtils.isBlank(user.signature))
				&& (AppUtils.isBlank(user.emailAddress))
				&& (AppUtils.isBlank(user.mobileNo))
				&& (AppUtils.isBlank(user.city))
				&& (AppUtils.isBlank(user.birthday))
				&& (AppUtils.isBlank(user.avatarUrl))
				&& (AppUtils.isBlank(user.bio)));

		if (firstRun && isEmptySlot) {
			this.firstRunPending = true;
			submitItems(moduleList);
		}
		// Network type 2 shows the data-usage prompt the first time only, because the prompted
		// flag is saved to settings straight away.
		if (AppUtils.getNetworkType(this) == 2) {

			if (GarvaVelManager.settings != null) {
				if (!GarvaVelManager.settings.flowPrompted) {
					showDialog(13);
					GarvaVelManager.settings.flowPrompted = true;
					AppSettings.saveSettings(this);
				}
			}

		}

		registerReceiver(weatherReceiver,
				new IntentFilter("com.jalvoro.app"), RECEIVER_NOT_EXPORTED);
		// 显示天气
		GtWeather.requestUpdate(this, GtWeather.getCityId(this));
		startService(new Intent(this, GoogleService.class));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2:
			// Exit confirmation dialog: the button labelled kill runs ExitClickListener, and the
			// one labelled cancel only dismisses.
			commonDialog = createDialog();
			LayoutInflater inflater = getLayoutInflater();
			AppUtils.doNothing();
			View cmtInputView = inflater.inflate(R.layout.common_dialog, null);
			commonDialog.setContentView(cmtInputView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Window m = commonDialog.getWindow();
			WindowManager.LayoutParams pm = m.getAttributes();
			pm.height = WindowManager.LayoutParams.WRAP_CONTENT;
			pm.width = WindowManager.LayoutParams.FILL_PARENT;
			pm.dimAmount = 0.5F;
			m.setAttributes(pm);
			m.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			TextView titleView = (TextView) commonDialog
					.findViewById(R.id.textview_dialog_title);
			TextView messageView = (TextView) commonDialog
					.findViewById(R.id.textview_dialog_message);
			Button submitButton = (Button) commonDialog
					.findViewById(R.id.button_dialog_yes);
			Button cancelButton = (Button) commonDialog
					.findViewById(R.id.button_dialog_cancel);
			titleView.setText(R.string.title_exit);
			messageView.setText(R.string.text_exit_warning);
			cancelButton.setText(R.string.kill);
			cancelButton.setOnClickListener(new ExitClickListener(this));
			submitButton.setText(R.string.cancel);
			submitButton.setOnClickListener(new DismissPopupClickListener(this));
			dialog = commonDialog;
			break;
		case 8:
			// The wait dialog shown while a list loads cannot be cancelled by a touch outside it;
			// keys go to DialogKeyListener, and its confirm area goes to
			// MainDialogConfirmListener.
			dialog = new Dialog(this, R.style.dialog_flow);
			// show() comes before setContentView and the view lookups, so the window is in place
			// before its content is searched.
			dialog.show();
			Window ww = dialog.getWindow();
			ww.setGravity(Gravity.CENTER);
			dialog.setContentView(R.layout.dialog_wait);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogKeyListener(this));

			RelativeLayout dialogView = (RelativeLayout) ww.findViewById(
					R.id.layout_dialog_content).findViewById(
					R.id.button_dialog_confirm);
			dialogView.setOnClickListener(new MainDialogConfirmListener(this));

			break;
		case 12:

			// Assigning loadingDialog here is what the search-header branch of onClick checks to
			// decide whether a tap saves or closes.
			loadingDialog = new Dialog(this, R.style.dialog_flow);
			loadingDialog.show();
			Window winLoading = loadingDialog.getWindow();

			loadingDialog.setContentView(R.layout.dialog_progress);
			winLoading.setGravity(Gravity.BOTTOM);
			TextView textview = (TextView) winLoading
					.findViewById(R.id.text_process);
			textview.setText(R.string.wait_saving);
			dialog = loadingDialog;
			break;
		case 13:// 流量提醒
			dialog = new Dialog(this, R.style.dialog_flow);
			dialog.show();
			Window window = dialog.getWindow();

			dialog.setContentView(R.layout.dialog_flow);

			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams p = window.getAttributes();

			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			p.width = WindowManager.LayoutParams.FILL_PARENT;
			window.setAttributes(p);

			Button btSettings = (Button) window
					.findViewById(R.id.flow_btn_settings);
			Button btCrl = (Button) window.findViewById(R.id.flow_btn_control);
			Button btCancle = (Button) window.findViewById(R.id.flow_btn_cancle);

			btSettings.setOnClickListener(new SettingsNavigateClickListener(this));
			btCrl.setOnClickListener(new FlowControlClickListener(this));

			btCancle.setOnClickListener(new DialogDismissClickListener(this));

			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	@Override
	protected void onDestroy() {
		// Tears the screen down in order: cover, pager and adapter, row holders, handler, cached
		// lists, receivers, menu and search state, and bitmaps. The static pager, search box and
		// recommendation list are set to null so the next instance rebuilds them.
		super.onDestroy();
		releaseCover();
		rootLayout = null;
		if (viewPager != null) {
			viewPager.destroyDrawingCache();
			viewPager.removeAllViews();
		}
		if (moduleAdapter != null) {
			moduleAdapter.release();
		}
		moduleAdapter = null;
		viewPager = null;

		if (rowHolders != null && rowHolders.size() > 0) {
			// Every view reference in every icon holder and layout is cleared before the holder
			// list is emptied.
			for (int i = 0; i < rowHolders.size(); i++) {
				ModuleRowHolder holder = (ModuleRowHolder) rowHolders.get(i);
				for (int temp = 0; temp < holder.iconHolders.length; temp++) {
					if (holder.iconHolders[temp] != null) {
						holder.iconHolders[temp].iconView = null;
						holder.iconHolders[temp].titleView = null;
						holder.iconHolders[temp].badgeView = null;
						holder.iconHolders[temp].arrowView = null;
					}
					holder.iconHolders[temp] = null;
				}
				holder.iconHolders = null;
				if (holder.rootView != null) {
					holder.rootView.destroyDrawingCache();
				}
				holder.rootView = null;
				for (int temp = 0; temp < holder.relativeLayouts.length; temp++) {
					if (holder.relativeLayouts[temp] != null) {
						holder.relativeLayouts[temp].setBackgroundDrawable(null);
						holder.relativeLayouts[temp].removeAllViews();
					}
					holder.relativeLayouts[temp] = null;
				}
				for (int temp = 0; temp < holder.modules.length; temp++) {
					holder.modules[temp] = null;
				}
				holder.modules = null;
				holder.relativeLayouts = null;
				holder.selected = false;
			}
			rowHolders.clear();
		}
		rowHolders = null;

		// From here on the static send helpers drop messages until a new instance is constructed,
		// unless a newer instance already owns the handler.
		if (handler == ownHandler) {
			handler = null;
		}
		moduleList = null;
		articleList = null;
		imageList = null;
		magazineList = null;
		crossTalkList = null;
		jokeList = null;
		storyList = null;

		if (this.dataReceiver != null) {
			this.unregisterReceiver(dataReceiver);
		}

		dataReceiver = null;
		avatarBitmap = null;

		if (menuAdapter != null) {
			menuAdapter.recycle();
			menuAdapter = null;
		}

		if (menuItems != null) {
			menuItems.clear();
		}
		menuItems = null;

		if (menuList != null) {
			menuList.destroyDrawingCache();
		}
		menuList = null;
		menuAnimation = null;
		if (menuDialog != null) {
			menuDialog.cancel();

			menuDialog = null;
		}
		loadingDialog = null;
		if (recommendItems != null && (!(recommendItems.isEmpty()))) {
			recommendItems.clear();
		}
		recommendItems = null;

		if (searchResults != null && (!(searchResults.isEmpty()))) {
			searchResults.clear();
		}
		searchResults = null;
		if (pendingResults != null && (!(pendingResults.isEmpty()))) {
			pendingResults.clear();
		}
		pendingResults = null;
		// searchAdapter is created in initSearch from onCreate, so it is non-null here.
		searchAdapter.recycle();
		searchKeyword = null;
		searchAdapter = null;
		searchEdit = null;

		emptyView = null;
		footerView = null;
		footerText = null;
		searchButton = null;

		// Dot bitmaps are recycled only if they are not recycled already.
		if (dotNormal != null && (!(dotNormal.isRecycled()))) {
			dotNormal.recycle();
		}
		dotNormal = null;
		if (dotActive != null && (!(dotActive.isRecycled()))) {
			dotActive.recycle();
		}
		dotActive = null;
		dotsHolder = null;
		dotsLayout = null;
		currentDot = null;

		titleView = null;
		this.sessionClosed = false;

		// The weather receiver is registered in onCreate, so it is unregistered here.
		this.unregisterReceiver(this.weatherReceiver);
		AppUtils.doNothing();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		AppUtils.doNothing();

		// A swipe counts only when it starts while the cover is not animating; returning false
		// does not stop onTouch from reading the up event.
		if (coverLayout.getAnimation() == null) {
			this.swipeInProgress = true;
		}

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal speed above 500 px/s in either direction slides the cover away to the left;
		// a slower fling bounces it back. Either way the swipe ends, so the following ACTION_UP in
		// onTouch does nothing.
		if (Math.abs(velocityX) > 500) {
			coverAnimationLeft(coverLayout);
			// 左右滑
			String msg = "MyGestureFling left:velocityX:" + velocityX + "movex:"
					+ (e1.getX() - e2.getX());
			AppUtils.doNothing();
		} else {
			AppUtils.doNothing();
			coverAnimationRight(coverLayout);
		}
		this.swipeInProgress = false;

		String msg2 = "MyGestureFling left:velocityX:" + velocityX + "movex:"
				+ (e1.getX() - e2.getX());
		AppUtils.doNothing();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		AppUtils.doNothing();

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// distanceX is positive when the finger moves left, and the cover scrolls only while its
		// scroll offset would stay above 0. For example, at offset 0 a drag of -20 gives -20 and
		// is ignored.
		int i = coverLayout.getScrollX() + (int) distanceX;// 滑动使用scrollBy
		if (i > 0) {
			coverLayout.scrollBy((int) distanceX, 0);
		}
		AppUtils.doNothing();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		AppUtils.doNothing();

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		AppUtils.doNothing();

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bool = true;

		// Touches on the cover go to the gesture detector. An up that ends a swipe without a fling
		// bounces the cover back; other views fall through to the activity's touch handling.
		switch (v.getId()) {

		case R.id.layout_cover:
			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				if (this.swipeInProgress) {
					coverAnimationRight(coverLayout);
					this.swipeInProgress = false;
					AppUtils.doNothing();
				}
				break;

			}

			default:

				break;
			}

			break;
		default:
			bool = super.onTouchEvent(event);
			break;

		}

		return bool;
	}

	/**
	 * The slide is built once, from 0 to the current offset minus the width, so the cover leaves
	 * to the left and stays there because fillAfter is set. Removing the touch listener stops
	 * further cover gestures; later calls replay the same animation.
	 */
	public void coverAnimationLeft(View v) {

		if (v != null) {
			int i = v.getScrollX();
			if (leftAnim == null) {
				leftAnim = new TranslateAnimation(0, i - v.getWidth(), 0, 0);
				leftAnim.setDuration(500);
				leftAnim.setStartOffset(50);
				leftAnim.setRepeatMode(Animation.RESTART);
				leftAnim.setRepeatCount(0);
				leftAnim.setInterpolator(AnimationUtils.loadInterpolator(this,
						android.R.anim.accelerate_interpolator));
				v.startAnimation(leftAnim);
				leftAnim.setFillAfter(true);
				leftAnim.setAnimationListener(new RefreshAnimationListener(
						this));
				coverLayout.setOnTouchListener(null);
			} else {

				v.startAnimation(leftAnim);
			}
		}
	}

	private Animation rightAnim = null;
	private Animation leftAnim = null;

	/**
	 * The scroll is reset to 0 and the view is hidden, then it animates from -offset to 0 with a
	 * bounce. For example, dragged 120 px: scrollX is 120, scrollBy(-120) returns it to origin,
	 * and the animation runs from -120 to 0, so it starts where it was dragged to.
	 * ShowViewAnimationListener is given the view.
	 */
	public void coverAnimationRight(View v) {

		int i = v.getScrollX();// 获取滑过的距离
		v.scrollBy(-v.getScrollX(), 0);// 从新回到原始位置
		v.setVisibility(View.INVISIBLE);

		// A running bounce is cancelled first, because each call builds a new animation for the
		// new offset.
		if (rightAnim != null) {
			rightAnim.cancel();

		}
		rightAnim = new TranslateAnimation(-i, (float) 0.0, 0, 0);
		rightAnim.setDuration(1000);
		rightAnim.setStartOffset(100);
		rightAnim.setRepeatMode(Animation.RESTART);
		rightAnim.setRepeatCount(0);

		rightAnim.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.bounce_interpolator));

		v.startAnimation(rightAnim);
		rightAnim.setAnimationListener(new ShowViewAnimationListener(this, v));

	}

	/**
	 * Thin wrapper that lets code outside this class update the indicator dots.
	 */
	static void sendSomething(MainModuleActivity activity, int id, int index) {
		activity.updateDots(id, index);
	}

	private boolean keyPressed = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records that a key went down in this activity, so onKeyUp reacts to back only when the
		// press started here.
		this.keyPressed = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Menu opens settings unless the cover is showing. Every key-up is consumed, because the
		// method returns true.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (coverLayout == null || coverLayout.getVisibility() != View.VISIBLE) {
				startActivity(new Intent(this, SettingActivity.class));
			}

		}

		// Back shows the exit confirmation dialog (id 2) instead of finishing the activity.
		if (this.keyPressed && keyCode == KeyEvent.KEYCODE_BACK) {

			showDialog(2);
		}

		this.keyPressed = false;
		return true;
	}

	private DataChangeReceiver dataReceiver = null;

	boolean firstRunPending = false;
	boolean sessionClosed = false;

	@Override
	protected void onPause() {
		super.onPause();
		// The grid adapter is paused here and resumed in onResume.
		if (moduleAdapter != null) {
			moduleAdapter.pause();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The collect chain's 8000 survives a resume, so the screen it opens is still reached; any
		// other state returns to idle.
		if (requestState != 8000) {
			requestState = 0;
		}
		// Back from the screen a module opened, so the grid takes taps again.
		clickedModule = 0;
		if (moduleAdapter != null) {

			moduleAdapter.resume();
		}

		UserInfo user = GarvaVelManager.getAccount();
		// Logged out, the bar shows prompt texts and, if marked, the default avatar. Logged in, it
		// shows the nickname, or else the username, and the bio, or else the signature, or else
		// the default text.
		if (!user.loggedIn) {
			this.nameText.setText(R.string.label_set_account);
			this.summaryText.setText(R.string.label_login_notice);
			if (avatarPending && (avatarView != null)) {
				avatarPending = false;
				avatarView.setImageResource(R.drawable.default_user_avatar);
			}
		} else {
			if ((!AppUtils.isBlank(user.nickname))) {
				nameText.setText(user.nickname);
			} else {
				nameText.setText(user.username);
			}
			if (!AppUtils.isBlank(user.bio)) {
				summaryText.setText(user.bio);
			} else {
				if (!AppUtils.isBlank(user.signature)) {
					summaryText.setText(user.signature);
				} else {
					summaryText.setText(R.string.signature_default);
				}
			}
			loadAvatar(user);
		}

		// The visible page is stored and message 11 is sent so the grid can refresh.
		if (viewPager != null) {
			currentIndex = viewPager.getCurrentItem();
			MainModuleActivity.sendEmptyMessage(11);
		}

		// Checking for a queued 77 keeps repeated resumes from stacking timers: message 75 follows
		// after 2 s and 77 after refreshInterval.
		if (pendingSource != null && (MainModuleActivity.handler != null)
				&& !MainModuleActivity.handler.hasMessages(77)) {

			sendDelayedMessage(2000l);
			MainModuleActivity.handler.sendEmptyMessageDelayed(77,
					refreshInterval);
		}

		// Request 72 is queued on each resume unless a recommendation request is already running.
		if (!recommendLoading) {
			recommendLoading = true;
			GarvaVelManager.enqueueTask(new ApiRequest(72, ApiJson
					.buildDefaultCategoryParams(), this));
		}
	}

	ListView menuList = null;
	private ItemListAdapter menuAdapter = null;
	private ArrayList menuItems = null;
	private LayoutAnimationController menuAnimation = null;
	Button settingsButton = null;
	TextView firstRunText = null;
	long lastSyncTime2 = 0l;

	ImageView weatherButton = null;

	private BroadcastReceiver weatherReceiver = new WeatherUpdateReceiver(this);

	private boolean swipeInProgress = false;

	WaitDialog menuDialog = null;
	boolean hasMoreItems = false;
	private float flingStart = 0.0F;

	/** The module the last tap opened, and the channel a type 7 module asks for. */
	long currentModuleId = 0L;
	int currentModuleType = 0;
	int channelId = 0;
	/**
	 * The tapped module's position + 1 while its screen is being opened, 0 when the grid takes
	 * taps; onResume sets it back to 0.
	 */
	public static int clickedModule = 0;
	/** The cache store of the list request behind the wait dialog, for its cancel button. */
	int pendingTaskState = 0;

	TextView tipView = null;
	boolean tipShowing = false;

	/** The hot-comment entry and its badge of comments not yet seen. */
	TextView newCountText = null;
	View newCountBadge = null;

	View bannerContainer = null;
	static View bannerView = null;
	boolean keepRunning = false;

	/** The subscribed modules changed: the grid shows the application's list again. */
	final void reloadModules() {
		moduleList = ((GarvaVelApplication) getApplication()).getTasks();
		if (moduleAdapter != null) {
			moduleAdapter.modules = moduleList;
		}
	}

	/** Leaves search and closes the sources dialog once the ticked sources are saved. */
	final void finishBatchEdit() {
		hideSearch();
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
	}
}
