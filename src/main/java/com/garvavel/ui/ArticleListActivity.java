package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.eldarex.adapter.ArticleListAdapter;
import com.eldarex.adapter.ModuleViewHolder;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.common.FileUtils;
import com.mq.data.DownloadList;
import com.mq.model.SeriesItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

/**
 * The article pages of one news category (Extra_FeedID), six articles a page, as the home screen
 * loaded them into the category's root folder. Pulling past the first page reloads page 1;
 * reaching the end loads the next page of 36. A tap opens the article.
 */
public class ArticleListActivity extends CommonActivity {

	Handler handler = new ArticleListHandler(this);
	ArticleListAdapter adapter = null;
	ViewPager viewPager = null;
	Dialog popupWindow = null;
	SeriesItem feed = null;
	long feedId = 0L;
	/** The last page of 36 that was loaded. */
	int pageIndex = 1;
	/** The state message 85 gives the end page after a reload: 0, pull for more. */
	int currentPage = 0;
	boolean loading = false;
	boolean endReached = false;
	/** The first-page pull hint cycle (1, 2, 3) and the end-page pull cycle (1, 2). */
	int pageState = 1;
	int slideState = 0;
	boolean switching = false;
	private boolean refreshing = false;
	private String refreshText = null;
	ArrayList<ModuleViewHolder> holders = new ArrayList<ModuleViewHolder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_list);
		feedId = getIntent().getLongExtra("Extra_FeedID", 0L);
		feed = ((GarvaVelApplication) getApplication()).findOrCreateRootFolder(feedId);
		viewPager = (ViewPager) findViewById(R.id.article_pager);
		adapter = new ArticleListAdapter(this, feed, holders);
		refreshText = DiskCache.readDateFile(1, feedId);
		adapter.setFirstPageTitle(refreshText);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new ArticlePageChangeListener(this));
		// The page tip shows until the first drag on it.
		if (!GarvaVelManager.settings.listTipShown) {
			popupWindow = createPopupDialog();
			View tip = getLayoutInflater().inflate(R.layout.article_list_tip, null);
			tip.setOnTouchListener(new ArticleListTouchListener(this));
			popupWindow.setContentView(tip);
			popupWindow.show();
		}
	}

	/** Requests one page of 36 articles; page 1 replaces the list, later pages are appended. */
	final void loadPage(long categoryId, int page, long lastId) {
		loading = true;
		GarvaVelManager.enqueueTask(new ApiRequest(6, ApiJson.buildHotListParams(categoryId, page,
				36, lastId, 0L, (categoryId == 0L)), this, 1, categoryId, page, 0L));
	}

	/** Starts a reload: the next page that arrives replaces the list. */
	static void resetPages(ArticleListActivity activity) {
		activity.refreshing = true;
		activity.adapter.updateFirstPageState(2);
	}

	/** Shows the refresh time on the first page and keeps the pager off it. */
	static void refreshPages(ArticleListActivity activity) {
		activity.adapter.setFirstPageTitle(activity.refreshText);
		if (activity.viewPager.getCurrentItem() == 0) {
			activity.viewPager.setCurrentItem(1);
		}
	}

	@Override
	public final void onDownloadList(DownloadList list) {
		loading = false;
		if (handler == null) {
			return;
		}
		Message msg = new Message();
		msg.what = 2;
		if (list != null && list.entries != null) {
			endReached = list.loaded;
		}
		if (list != null && list.entries != null && list.entries.size() > 0) {
			if (refreshing) {
				feed.clearItems(false);
				pageIndex = 1;
				refreshText = "上次刷新:" + AppUtils.formatCurrentTime();
				FileUtils.deleteMatchingFiles(DiskCache.getDirPath(1, feedId), "list_", "list_1");
				DiskCache.writeDateFile(1, feedId, refreshText);
				msg.what = 85;
			} else {
				pageIndex++;
			}
			feed.items.addAll(list.entries);
			list.clear();
		}
		refreshing = false;
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An article reports its slot back, so the page shows its new like and comment counts.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null && adapter != null) {
			adapter.updateItemCounters(data.getIntExtra("Extra_PositionId", 0),
					data.getIntExtra("Extra_HolderId", 0), data.getIntExtra("Extra_ArrayListId", 0));
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GarvaVelManager.clearTasks(6, 1, feedId);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		if (adapter != null) {
			adapter.release();
		}
		adapter = null;
		for (int i = 0; i < holders.size(); i++) {
			holders.get(i).reset();
		}
		holders.clear();
	}
}
