/*
 * Runs the first-launch flow: a two-page sliding pager where the user picks starting categories
 * from a fixed table of nine choices, then hands off to the user guide screen. Choices live in the
 * static selected array. doneSelecting checks the version info and state reported by MyService
 * before finishSetup turns the chosen columns of itemTypes into LocalItems, merges them into the
 * application's task list and writes the categories to the database. A version broadcast receiver
 * and three decoded bitmaps are set up in onCreate and released in onDestroy. The static finished
 * flag lets finishSetup do its work only once, as nothing in this class clears it.
 */
package com.garvavel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarex.adapter.GridItemAdapter;
import com.eldarex.adapter.ViewListAdapter;
import com.mq.common.AppUtils;
import com.mq.data.PageInfo;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookRecord;
import com.mq.model.ItemList;
import com.mq.model.LocalItem;
import com.mq.service.MyService;
import com.mq.settings.AppSettings;
import com.widget.slide.SlidingPageView;

import java.util.ArrayList;

public class FirstRunActivity extends CommonActivity {
	private SlidingPageView pagerView;
	private ViewListAdapter pagerAdapter;
	private boolean backPressed = false;
	private int pendingCount = 0;
	private ArrayList pageViews = null;
	/**
	 * Static, so it outlives this activity: once finishSetup sets it, later calls in the same
	 * process return at once, even from a new instance.
	 */
	private static boolean finished = false;

	private GridView gridView = null;
	GridItemAdapter selectionAdapter = null;
	private ArrayList items = null;

	private Bitmap backgroundBitmap = null;
	private Bitmap topBitmap = null;
	private Bitmap bottomBitmap = null;

	boolean waitingForLogin = false;
	public FirstRunVersionReceiver versionReceiver = null;

	/**
	 * Name string resources for the nine choices; it is also the third row of itemTypes, so entry
	 * i here names choice i.
	 */
	private static final int[] gridItemIds = {
		R.string.sb_name,  R.string.bet_name,  R.string.missy_name,
		R.string.rc_name,  R.string.wr_name,   R.string.lx_name,
		R.string.lf_name,  R.string.jojo_name, R.string.rf_name
	};
	
	// rows: type id, category id, name string and icon of each choice
	public static final int[][] itemTypes = {
		{1, 2, 11, 11, 2, 1, 9, 9, 3},
		{0, 4, 1, 2, 6, 10, 6, 1, 56},
		gridItemIds,
		{
			R.drawable.i_toon_sb,
			R.drawable.i_toon_bet,
			R.drawable.i_toon_miss,
			R.drawable.i_toon_rc,
			R.drawable.i_toon_wr,
			R.drawable.i_media_lx,
			R.drawable.i_media_lf,
			R.drawable.i_people_jojo,
			R.drawable.i_people_rf
		}
	};
	
	/**
	 * Two more entries laid out one per column like itemTypes; new int[2] gives both a second-row
	 * value of 0.
	 */
	public static final int[][] itemExtras = {
		{6, 5},
		new int[2],
		{R.string.tag_label1, R.string.tag_label2},
		{R.drawable.tag_interest, R.drawable.tag_doctor}
	};

	/**
	 * Static, one slot per column of itemTypes. finishSetup walks selected.length.
	 */
	public static boolean[] selected = new boolean[9];

	/**
	 * Shared by every instance; created by the first constructor that finds it null and cleared in
	 * onDestroy, so the next instance makes a fresh one bound to itself.
	 */
	static Handler handler = null;

	public FirstRunActivity() {
		if (handler == null)
			handler = new FirstRunHandler(this);
	}

	/**
	 * Marks the first nine slots, or fewer if selected has been replaced by a shorter array, then
	 * runs doneSelecting with no source view, so with version level 1 this leads straight into
	 * finishSetup(null).
	 */
	final void selectAll() {
		int nTotal = Math.min(9, selected.length);
		for (int i = 0; i < nTotal; ++i) {
			selected[i] = true;
		}
		doneSelecting(null);
	}

	/**
	 * Gives an empty reading history three sample book records; a history with any entries is left
	 * untouched.
	 */
	private void seedDefaultItems() {
		final GarvaVelApplication application = (GarvaVelApplication) this.getApplication();
		ItemList feed = application.getHistoryStore();

		int nCount = feed.items.size();
		if (nCount > 0) {
			return;
		}

		// Each row pairs a record id with its chapter id; row i of str supplies that record's
		// chapter name, title, author and cover path, so str needs at least as many rows as attrs.
		int[][] attrs = {{1264, 86151}, {1101, 71810}, {1100, 71484}};
		String[][] str = {
			{
				"第001章 十年梦碎",
				"天价剩女：挑战魔性总裁",
				"作者一",
				GarvaVelManager.PathTools.ASSETRESOURCEURL + "image/2013/09/26/96b0071f-a91e-4621-b1a8-761a3e42fba6.jpg"
			},
			{
				"第一章 暗杀",
				"特工狂妃：腹黑邪王我不嫁",
				"作者二",
				GarvaVelManager.PathTools.ASSETRESOURCEURL + "image/2013/07/30/2ca9363a-3aee-4e18-9683-d38545822e9d.jpg"
			},
			{
				"第一章 相依为命",
				"彪悍宝宝无良娘",
				"作者三",
				GarvaVelManager.PathTools.ASSETRESOURCEURL + "image/2013/07/30/17a1aeb8-0103-4303-85f3-9733e9c0f784.jpg"
			}
		};

		for (int i = 0; i < attrs.length; ++i) {
			BookRecord fd = new BookRecord();
			fd.id = attrs[i][0];
			fd.chapterId = attrs[i][1];
			fd.chapterName = str[i][0];
			fd.title = str[i][1];
			fd.author = str[i][2];
			// The extra field holds a cover image URL built from the asset base URL and a relative
			// path.
			fd.extra = str[i][3];
			feed.items.add(fd);
		}
		// Only reached when the list was empty before, so syncList sees exactly the three seeded
		// records.
		GarvaVelManager.syncList(feed.items);
	}

	/**
	 * With items2 null, builds the category list from the selected choices; otherwise only
	 * registers the given items. Either way it then opens SettingUserGuideActivity marked as the
	 * first run and closes this screen.
	 */
	public final void finishSetup(ArrayList items2) {
		if (finished) return;
		finished = true;

		AppUtils.doNothing();
		// The flag is cleared and saved before any list work, so it is already false in storage
		// even if a later step throws.
		GarvaVelManager.settings.needFirstRun = false;
		AppSettings.saveSettings(this);

		ArrayList tempItems = null;
		
		if (items2 == null) {
			tempItems = new ArrayList();
			// One LocalItem per true slot, reading column i of itemTypes: for i = 0 that is type
			// 1, id 0, the sb_name string and the i_toon_sb icon. selected must not be longer than
			// the itemTypes rows, or these lookups go out of bounds.
			int nCount = selected.length;
			for (int i = 0; i < nCount; ++i) {
				if (!selected[i]) continue;
				LocalItem item = new LocalItem();
				item.type = itemTypes[0][i];
				item.id = itemTypes[1][i];
				item.title = getResources().getString(itemTypes[2][i]);
				item.subtitle = null;
				item.extra = null;
				item.image = AppUtils.decodeRawResource(this, itemTypes[3][i]);
				item.index = i;
				tempItems.add(item);
				AppUtils.addToCategory(item, this);
			}
			
			int nTotal = this.items.size();
			int nSize = tempItems.size();
			int nInsertLoc = nTotal;
			if (nTotal > 0) {
				// merge the selected items with the existing ones
				for (int i = 0; i < nSize; ++i) {
					LocalItem item = (LocalItem) tempItems.get(i);
					for (int j = 0; j < nTotal; ++j) {
						LocalItem item2 = (LocalItem) this.items.get(j);
						// A match needs both type and id equal; the old entry's title then
						// replaces the resource name, and its extra and subtitle carry over only
						// when extra is a valid URL.
						if (!((item.type == item2.type) && (item.id == item2.id)))
							continue;
						item.id = item2.id; // keep id
						item.title = item2.title; // keep the existing title

						// keep the existing icon
						if (URLUtil.isValidUrl(item2.extra)) {
							item.extra = item2.extra;
							item.subtitle = item2.subtitle;
						}
						// The old entry is removed and cleared, so a choice that already existed
						// appears once, at the new item's position; nTotal is refreshed so the
						// inner loop bound stays in range for the next new item.
						this.items.remove(j);
						item2.clear();
						nTotal = this.items.size();
						break;
					}
				}
				
				// insert before the first item of kind 1, if there is one
				nInsertLoc = nTotal;
				// Scans the list after removals; with no item at level 1, nInsertLoc stays at
				// nTotal. Example: levels [0, 0, 1, 1] give position 2, so the new items go before
				// index 2.
				for (int nPos = 0; nPos < nTotal; ++nPos) {
					LocalItem item = (LocalItem) this.items.get(nPos);
					if (item.level != 1) continue;
					nInsertLoc = nPos;
					break;
				}
			}

			// When nInsertLoc equals nTotal, including the empty-list case where no scan ran, the
			// new items are appended in selection order.
			if (nInsertLoc < nTotal)
				this.items.addAll(nInsertLoc, tempItems);
			else
				this.items.addAll(tempItems);

			// At place pageSize, or at the end of a shorter list.
			LocalItem item = ((GarvaVelApplication) getApplication()).getDefaultRoot2();
			// Example: with a pageSize larger than a 5-item list, the root lands at index 5, the
			// end; the trash root is appended after it, so it is always last.
			this.items.add(Math.min(GarvaVelApplication.pageSize, this.items.size()), item);
			AppUtils.addToCategory(item, this);
			item = ((GarvaVelApplication) getApplication()).getTrashRoot();
			this.items.add(item);
			AppUtils.addToCategory(item, this);
			GarvaVelManager.getInstance();
			// Replaces the stored categories with the full merged list, including both roots.
			GarvaVelManager.getDbHelper().replaceCategories(this.items);

			// Only the temporary list is emptied; its items now live in this.items.
			tempItems.clear();
		}
		else {
			// Items passed in are registered with their categories as they are; nothing is merged,
			// no roots are added and the database is not written here.
			for (Object object : items2) {
				AppUtils.addToCategory((LocalItem) object, this);
			}
		}

		Intent intent = new Intent();
		// Flags this launch as the first run for SettingUserGuideActivity.
		intent.putExtra("ExtData_isFirst", true);
		intent.setClass(this, SettingUserGuideActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// finish comes after startActivity, so the guide screen replaces this one rather than
		// sitting above it.
		finish();
	}

	/**
	 * With version info present, a result (level) of 1 completes setup; any other result only shows a
	 * toast. Without version info, state 0 shows the loading dialog. State -1 also asks MyService
	 * to check the user. Other states do nothing.
	 */
	public void doneSelecting(View source) {
		// Version info takes priority: when it is present, the login state is not consulted at
		// all.
		PageInfo version = MyService.getVersionInfo();
		int loginState = MyService.getState();
		if (version != null) {
			if (version.level == 1) {
				waitingForLogin = true;
				finishSetup(null);
			} else {
				waitingForLogin = false;
				Toast.makeText(this, R.string.version_not_met,
						Toast.LENGTH_LONG).show();
			}
		} else if (loginState == 0) {
			waitingForLogin = true;
			// Dialog 8 is the loading dialog from onCreateDialog; back and outside touches cannot
			// close it.
			showDialog(8);
		} else if (loginState == -1) {
			waitingForLogin = true;
			showDialog(8);
			Intent intent = new Intent();
			intent.putExtra("KEY_CHECK_USER", true);
			intent.setClass(this, MyService.class);
			startService(intent);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);

		// Acts only on request code 1 returning RESULT_OK. Categories already in the database win:
		// the current items are cleared, replaced by them and handed to finishSetup, which then
		// skips merging. With an empty database, every choice is selected instead.
		if ((Activity.RESULT_OK == arg1) && (1 == arg0)) {
			ArrayList origin = new ArrayList();
			GarvaVelManager.getInstance();
			GarvaVelManager.getDbHelper().getCategories(origin);
			if (origin.size() > 0) {
				for(Object item : items) {
					((LocalItem) item).clear();
				}
				items.clear();
				items.addAll(origin);
				this.finishSetup(items);
			} else {
				this.selectAll();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final GarvaVelApplication application = (GarvaVelApplication) this.getApplication();
		// items is the application's task list; finishSetup and onActivityResult add to and remove
		// from this same list object.
		items = application.getTasks();
		
		// Page order follows insertion: the banner page first, then the page with the select-all
		// control.
		if (pageViews == null)
			pageViews = new ArrayList();
		View v = getLayoutInflater().inflate(R.layout.first_run_setting1, null);
		pageViews.add(v);
		View v1 = getLayoutInflater().inflate(R.layout.first_run_setting2, null);
		LinearLayout l1 = (LinearLayout) v1.findViewById(R.id.sel_select_all);
		l1.setOnClickListener(new FirstRunClickListener(this));
		pageViews.add(v1);

		if (pagerView == null)
			pagerView = new SlidingPageView(this);

		pagerAdapter = new ViewListAdapter(this, pageViews);
		pagerView.setAdapter(pagerAdapter);
		pagerView.setPageListener(new FirstRunDataListener(this));
		pagerView.initPages();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mq.garvavel.myservice.getversion");
		if (null == versionReceiver) {
			versionReceiver = new FirstRunVersionReceiver(this, (byte) 0);
		}
		// Registered as not exported, so other apps cannot send to it; onDestroy unregisters it
		// while the field is non-null.
		this.registerReceiver(versionReceiver, filter, RECEIVER_NOT_EXPORTED);

		FrameLayout l = (FrameLayout) v.findViewById(R.id.root_view);
		ImageView top = (ImageView) v.findViewById(R.id.fr_banner);
		ImageView bot = (ImageView) v1.findViewById(R.id.theme_bottom);

		// The three bitmaps are kept in fields as well as in the views so onDestroy can recycle
		// them.
		backgroundBitmap = AppUtils.decodeRawResource(this,
				R.drawable.theme_bg);
		topBitmap = AppUtils.decodeRawResource(this, R.drawable.fr_banner);
		bottomBitmap = AppUtils
				.decodeRawResource(this, R.drawable.theme_bottom);

		l.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		top.setImageBitmap(topBitmap);
		bot.setImageBitmap(bottomBitmap);

		setContentView(pagerView);
		seedDefaultItems();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 2 is the back-key confirmation requested in onKeyUp, id 8 the loading dialog
		// requested by doneSelecting; other ids go to CommonActivity.
		switch (id) {
		case 2:
			this.commonDialog = newCommonDialog();

			LayoutInflater v = getLayoutInflater();
			AppUtils.doNothing();

			int mLayout = R.layout.dialog_center_layout;
			View dialogCenter = v.inflate(mLayout, null);

			this.commonDialog.setContentView(dialogCenter,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			Window dialog_window = this.commonDialog.getWindow();
			WindowManager.LayoutParams lp = dialog_window.getAttributes();
			// The window attributes are set after the content, so the dialog fills the width and
			// wraps its height.
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

			dialog_window.setAttributes(lp);

			TextView title = (TextView) this.commonDialog.findViewById(R.id.dia_title);
			TextView desc = (TextView) this.commonDialog.findViewById(R.id.dia_desc);
			Button positive = (Button) this.commonDialog.findViewById(R.id.dia_positive);
			Button negative = (Button) this.commonDialog.findViewById(R.id.dia_negative);

			title.setText(R.string.notice);
			desc.setText(R.string.popup_text);

			negative.setText(R.string.cancel);
			negative.setOnClickListener(new FirstRunDismissListener(this));

			positive.setText(R.string.ok);
			positive.setOnClickListener(new FirstRunPopupDismissListener(this));

			dialog = this.commonDialog;
			break;

		case 8:
			Dialog servDialog = new Dialog(this, R.style.MMTheme_DataSheet);
			servDialog.show();
			Window window = servDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			servDialog.setContentView(R.layout.loading_dialog);
			servDialog.setCanceledOnTouchOutside(false);
			// With both cancel flags off, back and outside touches cannot dismiss it; key events
			// go to FirstRunKeyListener instead.
			servDialog.setCancelable(false);
			servDialog.setOnKeyListener(new FirstRunKeyListener(this));
			dialog = servDialog;

			View root = window.findViewById(R.id.round_rectangle);
			Drawable bg = root.getBackground();
			// Alpha 200 of 255 leaves the rounded background slightly see-through.
			bg.setAlpha(200);
			RelativeLayout titleLayout = (RelativeLayout) root.findViewById(R.id.loading_layout);
			titleLayout.setOnClickListener(new FirstRunStartServiceListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		pagerView = null;
		pagerAdapter = null;
		for(Object object : pageViews) {
			
		}
		pageViews.clear();
		pageViews = null;
		gridView = null;

		// Only the bitmaps decoded in onCreate are recycled here; the fields are then cleared.
		if (backgroundBitmap != null) {
			AppUtils.recycleBitmap(backgroundBitmap);
		}
		if (topBitmap != null) {
			AppUtils.recycleBitmap(topBitmap);
		}
		if (bottomBitmap != null) {
			AppUtils.recycleBitmap(bottomBitmap);
		}
		backgroundBitmap = null;
		topBitmap = null;
		bottomBitmap = null;

		// The null check and the reset to null ensure the receiver is unregistered only once.
		if (versionReceiver != null) {
			this.unregisterReceiver(versionReceiver);
			versionReceiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records that any key went down in this activity, not only back; onKeyUp checks the key
		// code.
		backPressed = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back shows the confirm dialog (id 2) only when its key-down was seen here, so a key-up
		// without a matching down is ignored. Returning true consumes every key-up, so the default
		// back handling never runs.
		if (backPressed && keyCode == KeyEvent.KEYCODE_BACK) {
			this.showDialog(2);
		}
		backPressed = false;
		return true;
	}

}
