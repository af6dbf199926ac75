package com.garvavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldarex.adapter.MagazineListAdapter;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.data.ReadList;
import com.mq.model.ContentItem;
import com.mq.model.SeriesItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

/**
 * One magazine category (Extra_FeedID, filled by the main screen) as pages of six articles. Pager
 * page 0 is the refresh page and the last one the load-more page; MagazineListPageChangeListener
 * turns settling on them into loadPage calls (type 45, 36 articles a request).
 */
public class MagazineListActivity extends CommonActivity {
	MagazineListAdapter listAdapter = null;
	MagazineListAdapter pagerAdapter = null;
	ViewPager pager = null;
	MagazinePageIndicator controller = null;
	boolean flag = false;
	boolean loading = false;
	boolean noMore = false;
	boolean switching = false;
	int position = 0;
	int page = 1;
	int scrollState = 1;
	int touchState = 1;
	long categoryId = 0;
	SeriesItem contentList = null;
	Handler handler = new MagazineListHandler(this);
	PopupWindow popupWindow = null;
	private int requestedPage = 1;
	private ArrayList holders = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magazine_list);
		categoryId = getIntent().getLongExtra("Extra_FeedID", 0);
		contentList = ((GarvaVelApplication) getApplication()).findFolderById(categoryId);
		pager = (ViewPager) findViewById(R.id.magazine_list_pager);
		controller = (MagazinePageIndicator) findViewById(R.id.magazine_list_indicator);
		listAdapter = new MagazineListAdapter(this, contentList, holders);
		pagerAdapter = listAdapter;
		listAdapter.setTitle(contentList.title);
		pager.setAdapter(listAdapter);
		pager.setOnPageChangeListener(new MagazineListPageChangeListener(this));
		pager.setCurrentItem(1);
	}

	/** Shows the swipe guide once; a swipe over it dismisses it for good. */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && popupWindow == null && !GarvaVelManager.settings.bookGuideShown) {
			TextView guide = new TextView(this);
			guide.setText(R.string.magazine_list_guide);
			guide.setGravity(Gravity.CENTER);
			guide.setTextColor(0xffffffff);
			guide.setBackgroundColor(0xb0000000);
			guide.setOnTouchListener(new MagazineListTouchListener(this));
			popupWindow = new PopupWindow(guide, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
		}
	}

	final void refreshList() {
		listAdapter.setRefreshing(true);
	}

	/** Requests one page of the category; page 1 replaces the list, later pages extend it. */
	final void loadPage(long cat, int page, long sinceId) {
		loading = true;
		requestedPage = page;
		handler.sendEmptyMessage(2);
		GarvaVelManager.enqueueTask(new ApiRequest(45, ApiJson.buildCategoryPage36Params(cat, page, sinceId), this,
				9, cat, page, 0L));
	}

	/** Drops the covers of the articles off the shown page; their pages load them again. */
	final void cleanUnvisiableEntries() {
		int shown = pager.getCurrentItem();
		for (int i = 0; i < contentList.items.size(); i++) {
			ContentItem item = (ContentItem) contentList.items.get(i);
			if (i / 6 + 1 != shown && item.status != 1) {
				item.image = null;
				item.status = 0;
			}
		}
	}

	@Override
	public final void onReadList(final ReadList readList) {
		runOnUiThread(new Runnable() {
			public void run() {
				showPage(readList);
			}
		});
	}

	final void showPage(ReadList readList) {
		loading = false;
		if (listAdapter == null)
			return;
		noMore = readList.loaded;
		if (readList.entries != null && readList.entries.size() > 0) {
			if (requestedPage == 1)
				contentList.clearItems(false);
			page = requestedPage;
			contentList.items.addAll(readList.entries);
			readList.entries.clear();
		}
		handler.sendEmptyMessage(85);
	}

	/** An article that was liked or commented on comes back with its slot, to redraw its counts. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK && data != null && listAdapter != null) {
			listAdapter.bindCounts(data.getIntExtra("Extra_PositionId", 0), data.getIntExtra("Extra_HolderId", 0),
					data.getIntExtra("Extra_ArrayListId", 0));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GarvaVelManager.clearTasks(45, 9, categoryId);
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		popupWindow = null;
		if (listAdapter != null)
			listAdapter.recycle();
		listAdapter = null;
		pagerAdapter = null;
		holders = null;
	}
}
