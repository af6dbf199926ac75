package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eldarex.adapter.CollectListAdapter;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.data.DownloadList;
import com.mq.data.ReadList;
import com.mq.model.SeriesItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

/**
 * The favourites screen (module type 98): the user's news favourites (request 19) and magazine
 * favourites (request 52), six a page in the pager that CollectListAdapter fills. A slot opens its
 * article; on the way back the list is fetched again, so a removed favourite drops out. Without a
 * login it opens the login screen first.
 */
public class CollectListActivity extends CommonActivity implements View.OnClickListener {

	ViewPager viewPager = null;
	CollectListAdapter adapter = null;
	/** The favourites module's list (the first top-level item), which the article screens read too. */
	SeriesItem collectList = null;
	ArrayList holders = new ArrayList();
	/** The news favourites of a reload, kept until the magazine favourites arrive. */
	private ArrayList newsFavorites = null;

	/** Asks for the news favourites; their reply asks for the magazine ones. */
	final void loadFavorites() {
		GarvaVelManager.enqueueTask(new ApiRequest(19, ApiJson.buildBaseParams(), this, 98, 0L, 0, 0L));
	}

	@Override
	public final void onCollectSync(DownloadList downloadList) {
		// A failed reply (ret other than 1) ends the reload and the list stays as it was.
		if (downloadList != null && downloadList.total == 1) {
			newsFavorites = downloadList.entries;
			GarvaVelManager.enqueueTask(new ApiRequest(52, ApiJson.buildBaseParams(), this, 98, 0L, 0, 0L));
		}
	}

	@Override
	public final void onCollectList(final ReadList readList) {
		if (readList != null && readList.total == 1 && newsFavorites != null) {
			final ArrayList news = newsFavorites;
			newsFavorites = null;
			runOnUiThread(new Runnable() {
				public void run() {
					if (collectList != null) {
						collectList.clearItems(false);
						collectList.items.addAll(news);
						collectList.items.addAll(readList.entries);
						showList();
					}
				}
			});
		}
	}

	/** Pages the favourites with a new adapter, since the adapter keeps the pages it built. */
	final void showList() {
		if (adapter != null) {
			adapter.release();
		}
		holders.clear();
		adapter = new CollectListAdapter(this, collectList, holders);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.collect_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list);
		findViewById(R.id.collect_back).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.collect_pager);
		collectList = ((GarvaVelApplication) getApplication()).getFirstTopLevelItem();
		showList();
		if (!GarvaVelManager.getAccount().loggedIn) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("KEY_REQ_RESULT", true);
			startActivityForResult(intent, 3);
		} else {
			loadFavorites();
			// The paging guide shows until a swipe on it records the flag.
			if (!GarvaVelManager.settings.firstDialogShown) {
				showDialog(17);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 17) {
			dialog = createDialog();
			View guide = getLayoutInflater().inflate(R.layout.collect_guide, null);
			dialog.setContentView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			Window window = dialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			guide.setOnTouchListener(new CollectListTouchListener(this));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// The article screen reports the slot it came from when its counters changed.
			if (resultCode == RESULT_OK && data != null && adapter != null) {
				adapter.bindItemStats(data.getIntExtra("Extra_PositionId", 0), data.getIntExtra("Extra_HolderId", 0),
						data.getIntExtra("Extra_ArrayListId", 0));
			}
			loadFavorites();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			loadFavorites();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		holders = null;
		collectList = null;
	}
}
