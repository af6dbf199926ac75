/*
 * Shows a detail screen for one entry of AdAppListActivity.appList.apps, picked by the "position"
 * intent extra, with every view built in code from asset images. onCreate resolves that entry and
 * loads the bitmaps. It then builds a top bar, a scrolling middle (icon, facts, description, and a
 * screenshot gallery from createScreenshotLayout) and a bottom download button whose label shows
 * the download or install state. Last, it adds a DownloadRecord for the package to the list shared
 * through RecordStore.records when none matches. onLoaded relabels the button after a callback,
 * and onDestroy recycles the bitmaps and drops view references.
 */
package androidservice;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ads.ImageLoadTask;
import app.ads.ScreenshotAdapter;
import app.api.DownloadTask;
import app.cache.AndroidUtils;
import app.cache.FileHelper;
import app.cache.LoadCallback;
import model.AppInfo;
import model.DownloadRecord;
import model.RecordStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AdAppInfoActivity extends Activity implements LoadCallback {

	/**
	 * Set to this activity in onCreate so that code holding the field can reach the activity as a
	 * Context.
	 */
	Context context = null;

	/**
	 * The entry this screen shows. It is resolved in onCreate, and every later build step reads
	 * from it, so the screen finishes at once when it stays null.
	 */
	AppInfo appInfo = null;

	/**
	 * Reset to -1 at the start of onCreate; no shown method writes it afterwards.
	 */
	private int lastPosition = -1; // last position

	/**
	 * Holds the "position" extra read in onCreate, or -1 when the intent has no extras bundle.
	 * Only values inside the range of AdAppListActivity.appList.apps select an entry.
	 */
	private int position = -1; // current position

	private Bitmap backIcon = null;

	private ImageView backButton = null;

	private TextView titleView = null;

	/**
	 * Normal and pressed backgrounds that are combined into a StateListDrawable for the download
	 * button.
	 */
	private Bitmap downloadBg = null;

	private Bitmap downloadBgPressed = null;

	Button downloadButton = null;

	/**
	 * Icons for the preview header buttons: pack-up on the initially hidden up button, pack-down
	 * on the down button.
	 */
	private Bitmap packUpIcon = null;

	private Bitmap packDownIcon = null;

	private Bitmap titleBg = null;

	Button prevButton = null;

	Button nextButton = null;

	/**
	 * Four slots filled from assets in onCreate: [0] previous, [1] next, [2] previous pressed, [3]
	 * next pressed. Only [0] and [1] are applied directly, in createScreenshotLayout.
	 */
	Drawable[] shotButtonDrawables = new Drawable[4];

	private ImageView iconView = null;

	private TextView nameView = null;

	private TextView downloadCountView = null;

	private TextView versionView = null;

	private TextView updateView = null;

	private TextView sizeView = null;

	TextView descriptionView = null;

	ImageView previewDownButton = null;

	ImageView previewUpButton = null;

	/**
	 * Created in the constructor and handed to DownloadTask.setHandler while a download is
	 * running, so progress can reach this screen; onDestroy clears it.
	 */
	public Handler handler = null;

	/**
	 * Points at the list held by RecordStore.records rather than a copy, so records added in
	 * onCreate stay visible after this activity is gone.
	 */
	ArrayList records = null;

	/**
	 * Runs after the field initializers, so handler is still null here and a DownloadHandler is
	 * always created. backClickListener and downloadClickListener are already built by this point.
	 */
	public AdAppInfoActivity(){
		records = RecordStore.records;
		if (this.handler == null) {
			this.handler = new DownloadHandler(this);
		}
	}

	/**
	 * Attached to the back arrow in the top bar.
	 */
	private View.OnClickListener backClickListener = new AppUtil(this);

	/**
	 * One indicator dot per entry of appInfo.tags. The array is sized and filled in
	 * createScreenshotLayout.
	 */
	ImageView[] screenshotViews = null;

	ScreenshotAdapter screenshotAdapter = null;

	Bitmap[] indicatorBitmaps = new Bitmap[2]; // contains two bitmaps, [0]
												// unfocus, [1] focus

	ScreenshotGallery screenshotGallery;

	/**
	 * Attached to the bottom download button. It is created along with the activity, before
	 * appInfo is known.
	 */
	View.OnClickListener downloadClickListener = new DownloadClickListener(
			this);

	/**
	 * Maps null or "" to the fixed placeholder text meaning "unknown"; any other string is
	 * returned unchanged.
	 */
	private static String valueOrUnknown(String value) {
		return TextUtils.isEmpty(value) ? "未知" : value;
	}

	/**
	 * Builds the screenshot block: a centered progress bar, a gallery (id 117) backed by
	 * ScreenshotAdapter, previous and next buttons pinned to the left and right edges, and a row
	 * of indicator dots below the gallery. It needs appInfo, indicatorBitmaps and
	 * shotButtonDrawables to be loaded first, which onCreate does before calling it.
	 */
	private RelativeLayout createScreenshotLayout() {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(116);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		// The rule and margin are set after the params were attached. They still take effect
		// because the layout holds this same params object.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.topMargin = 10;

		// add progress bar
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ProgressBar pBar = new ProgressBar(this);
		pBar.setLayoutParams(progressParams);

		// add gallery
		RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				AndroidUtils.dpToPx(this, 300));
		galleryParams.leftMargin = 30;
		galleryParams.rightMargin = 30;
		galleryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		screenshotGallery = new ScreenshotGallery(this);
		screenshotGallery.setId(117);
		screenshotGallery.setSpacing(12);
		screenshotGallery.setLayoutParams(galleryParams);

		screenshotAdapter = new ScreenshotAdapter(this, appInfo,
				screenshotGallery);
		screenshotGallery.setAdapter(screenshotAdapter);

		// add prev button
		RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(
				40, 40);
		prevParams.leftMargin = 30;
		prevParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		prevParams.addRule(RelativeLayout.CENTER_VERTICAL);

		prevButton = new Button(this);
		nextButton = new Button(this);
		prevButton.setId(119);
		prevButton.setLayoutParams(prevParams);
		prevButton.setBackgroundDrawable(shotButtonDrawables[0]);
		prevButton.setPadding(15, 15, 15, 15);

		// add next button
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(
				40, 40);
		nextParams.rightMargin = 30;
		nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nextButton.setId(120);
		nextButton.setLayoutParams(nextParams);
		nextButton.setBackgroundDrawable(shotButtonDrawables[1]);
		nextButton.setPadding(15, 15, 15, 15);
		// add indicator
		screenshotViews = new ImageView[appInfo.tags.size()];
		RelativeLayout indicatorLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicatorLayoutParams.addRule(RelativeLayout.BELOW, 117);
		indicatorLayoutParams.topMargin = AndroidUtils.dpToPx(this, 15);
		indicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(indicatorLayoutParams);
		RelativeLayout.LayoutParams[] indicatorParams = new RelativeLayout.LayoutParams[appInfo.tags
				.size()];
		// The first dot starts with the focus bitmap ([1]) to match the gallery's initial
		// selection. Each later dot (id 260+i) uses the unfocus bitmap ([0]) and is placed
		// RIGHT_OF id 259+i, which chains them left to right.
		if (appInfo.tags.size() > 0) {
			screenshotViews[0] = new ImageView(this);
			screenshotViews[0].setImageBitmap(indicatorBitmaps[1]);
			indicatorParams[0] = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			screenshotViews[0].setLayoutParams(indicatorParams[0]);
			screenshotViews[0].setId(260);
			indicatorLayout.addView(screenshotViews[0]);
			for (int i = 1; i < screenshotViews.length; i++) {
				screenshotViews[i] = new ImageView(this);
				indicatorParams[i] = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				indicatorParams[i].addRule(RelativeLayout.RIGHT_OF, i + 260 - 1);
				screenshotViews[i].setLayoutParams(indicatorParams[i]);
				screenshotViews[i].setId(i + 260);
				screenshotViews[i].setImageBitmap(indicatorBitmaps[0]);
				indicatorLayout.addView(screenshotViews[i]);
			}
		}else{
			indicatorLayout.setVisibility(View.GONE);
		}

		// Adding order sets drawing order: the progress bar goes in first, so the gallery, drawn
		// later, covers it once images appear.
		layout.addView(pBar);
		layout.addView(indicatorLayout);
		layout.addView(screenshotGallery);
		layout.addView(prevButton);
		layout.addView(nextButton);

		// Each arrow gets a click listener and a touch listener built with this activity. The
		// gallery's selection listener is likewise built with this activity, so it can reach the
		// dot views in screenshotViews.
		prevButton.setOnClickListener(new ScreenshotPrevClickListener(this));
		prevButton.setOnTouchListener(new ScreenshotPrevTouchListener(this));
		nextButton.setOnClickListener(new ScreenshotNextClickListener(this));
		nextButton.setOnTouchListener(new ScreenshotNextTouchListener(this));

		screenshotGallery.setOnItemSelectedListener(new ScreenshotSelectListener(
				this));
		return layout;
	}

	/**
	 * Decodes one image from the APK assets. It returns null when the asset can't be opened, or
	 * when BitmapFactory can't decode the bytes; callers pass the result to views without
	 * checking.
	 */
	private Bitmap loadAsset(String fileName) {
		InputStream in;
		Bitmap bitmap = null;
		try {
			in = getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Bundle bundle = getIntent().getExtras();
		// Both positions are reset on every create, so a missing extras bundle leaves position at
		// -1, and with it no entry is selected.
		lastPosition = -1;
		position = -1;

		if (bundle != null) {
			position = bundle.getInt("position");
		}
		appInfo = null;
		// Guards the shared list and its apps before indexing. For example, position 2 with 2 apps
		// fails the upper bound, leaving appInfo null.
		if (position >= 0 && AdAppListActivity.appList != null
				&& AdAppListActivity.appList.apps != null
				&& position >= 0 && position < AdAppListActivity.appList.apps.size()) {
			appInfo = (AppInfo) AdAppListActivity.appList.apps.get(position);
		}

		// Finishing here skips all view building. onDestroy still runs later, and its null checks
		// allow for this.
		if (appInfo == null) {
			this.finish();
			return;
		}
		titleView = new TextView(this);

		// load assets images
		backIcon = loadAsset("back_edit.png");
		downloadBg = loadAsset("game_download_bg.png");
		downloadBgPressed = loadAsset("game_download_bg_pressed.png");
		indicatorBitmaps[0] = loadAsset("button_content_img_unfocus.png");
		indicatorBitmaps[1] = loadAsset("button_content_img_focus.png");
		packUpIcon = loadAsset("pack_up.png");
		packDownIcon = loadAsset("pack_down.png");
		titleBg = loadAsset("gameinfo_title_bg.png");
		AssetManager assMan = getAssets();

		// The four arrow drawables load in one try block, so a missing asset leaves it and every
		// later slot null.
		try {
			InputStream shotPrev = assMan.open("shotpre.png");
			shotButtonDrawables[0] = new BitmapDrawable(shotPrev);
			shotPrev.close();
			InputStream shotNext = assMan.open("shotnext.png");
			shotButtonDrawables[1] = new BitmapDrawable(shotNext);
			shotNext.close();
			InputStream shotPrevDown = assMan.open("shotpredown.png");
			shotButtonDrawables[2] = new BitmapDrawable(shotPrevDown);
			shotPrevDown.close();
			InputStream shotNextDown = assMan.open("shotnextdown.png");
			shotButtonDrawables[3] = new BitmapDrawable(shotNextDown);
			shotNextDown.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundColor(Color.parseColor("#f7f7f7"));

		// top bar
		RelativeLayout topArea = new RelativeLayout(this);
		topArea.setId(102);
		RelativeLayout.LayoutParams topAreaParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topAreaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topArea.setPadding(AndroidUtils.dpToPx(this, 10),
				AndroidUtils.dpToPx(this, 10), AndroidUtils.dpToPx(this, 10),
				AndroidUtils.dpToPx(this, 10));
		topArea.setLayoutParams(topAreaParams);

		backButton = new ImageView(this);
		backButton.setId(101);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backParams);
		backButton.setImageBitmap(backIcon);
		backButton.setClickable(true);
		backButton.setOnClickListener(backClickListener);

		topArea.addView(backButton);

		titleView = new TextView(this);
		titleView.setId(100);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText("应用详情");
		topArea.addView(titleView);
		rl.addView(topArea);
		// bottom area
		RelativeLayout bottomArea = new RelativeLayout(this);
		bottomArea.setId(103);
		RelativeLayout.LayoutParams bottomAreaParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				AndroidUtils.dpToPx(this, 40));
		bottomAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomArea.setLayoutParams(bottomAreaParams);

		StateListDrawable stateDrawable = AndroidUtils.createStateDrawable(
				new BitmapDrawable(downloadBg), new BitmapDrawable(
						downloadBgPressed));

		downloadButton = new Button(this);
		RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		downloadButton.setLayoutParams(downloadParams);
		downloadButton.setBackgroundDrawable(stateDrawable);
		downloadButton.setText("下载");
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		downloadButton.setOnClickListener(downloadClickListener);
		// A width of 1 marks an entry as downloading. The button then shows "pause (downloaded: N
		// %)" with N = lastUpdate / downloadedBytes × 100. For example, 512 of 2048 gives 25. If
		// downloadedBytes is 0, the double division gives infinity, or NaN when both are 0, and
		// the int cast turns these into Integer.MAX_VALUE or 0.
		if (1 == appInfo.width) { // downloading status
			// Points the running task's updates at this screen's handler.
			DownloadTask.setHandler(appInfo, handler);
			int progress = (int) ((double) appInfo.lastUpdate / (double) appInfo.downloadedBytes * 100);
			String text = "暂停 (已下载: " + progress + " % ) ";
			downloadButton.setText(text);
		} else {
			// A finished download is looked for in AndroidUtils.apkDir under
			// "<packageName>_<size>.apk". For example, package "pkg" with size 12 gives
			// "pkg_12.apk". If it exists, the label depends on whether that package and size match
			// an installed version: "installed, tap to run" or "downloaded, tap to install".
			if (FileHelper.fileExists(
					AndroidUtils.apkDir,
					new StringBuilder(String.valueOf(appInfo.packageName)).append("_")
							.append(appInfo.size).append(".apk").toString())) { // exists
				// 下载完毕
				if (AndroidUtils.isInstalledVersion(this, appInfo.packageName,
						appInfo.size)) {
					downloadButton.setText("已安装，点击运行");
				} else {
					downloadButton.setText("已下载，点击安装");
				}
			} // end file exists
			else { // download a new one
				downloadButton.setText("下载");
			} // end download new
		} // end not downloading

		bottomArea.addView(downloadButton);
		rl.addView(bottomArea);

		ScrollView middleArea = new ScrollView(this);
		middleArea.setId(104);
		// Fill-viewport stretches the inner LinearLayout to at least the visible height when the
		// content is short.
		middleArea.setFillViewport(true);
		middleArea.setVerticalScrollBarEnabled(false);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		scrollParams.addRule(RelativeLayout.BELOW, 102);
		scrollParams.addRule(RelativeLayout.ABOVE, 103);
		middleArea.setLayoutParams(scrollParams);
		LinearLayout ll1 = new LinearLayout(this);
		ll1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		ll1.setOrientation(LinearLayout.VERTICAL);
		middleArea.addView(ll1);

		// add current info item
		RelativeLayout iconAreaRl = new RelativeLayout(this);
		RelativeLayout.LayoutParams iconAreaRlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconAreaRl.setLayoutParams(iconAreaRlParams);
		iconAreaRl.setPadding(AndroidUtils.dpToPx(this, 10),
				AndroidUtils.dpToPx(this, 10), AndroidUtils.dpToPx(this, 10),
				AndroidUtils.dpToPx(this, 10));
		// add icon
		iconView = new ImageView(this);
		RelativeLayout.LayoutParams iconInfoParams = new RelativeLayout.LayoutParams(
				AndroidUtils.dpToPx(this, 50), AndroidUtils.dpToPx(this, 50));
		iconInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconView.setLayoutParams(iconInfoParams);

		// With no cached bitmap, a stock gallery image shows until ImageLoadTask loads the image
		// named by the string in appInfo.description. The task's target size is read from the
		// 50dp×50dp params already in pixels.
		if (appInfo.icon != null) {
			iconView.setImageBitmap(appInfo.icon);
		} else { // load in background
			iconView.setImageResource(android.R.drawable.ic_menu_gallery);
			ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
			ImageLoadTask iconTask = new ImageLoadTask(this, iconView,
					iconParams.width, iconParams.height);
			iconTask.execute(new String[] { appInfo.description });
		}

		RelativeLayout iconLayout = new RelativeLayout(this);
		iconLayout.setId(105);
		RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
				AndroidUtils.dpToPx(this, 50), AndroidUtils.dpToPx(this, 50));
		iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconLayout.setLayoutParams(iconLayoutParams);
		iconLayout.addView(iconView);

		iconAreaRl.addView(iconLayout);

		// add name item
		nameView = new TextView(this);
		nameView.setId(106);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The name sits right of the icon box (id 105). The two rows below align left with the
		// name (id 106), and the second row also sits below the first (id 118).
		nameParams.addRule(RelativeLayout.RIGHT_OF, 105);
		nameParams.leftMargin = AndroidUtils.dpToPx(this, 15);
		nameView.setLayoutParams(nameParams);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		nameView.setText(appInfo.title);

		iconAreaRl.addView(nameView);
		downloadCountView = new TextView(this);
		downloadCountView.setId(107);
		// Width 0 with weight 1 splits the row evenly between its two cells. Version is added
		// before download count, so version takes the left half.
		LinearLayout.LayoutParams downloadCountParams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		downloadCountParams.weight = 1;
		downloadCountView.setLayoutParams(downloadCountParams);
		downloadCountView.setText("下载:" + appInfo.timestamp);
		downloadCountView.setSingleLine(true);
		downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		// add version item
		versionView = new TextView(this);
		versionView.setId(108);
		LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		versionParams.weight = 1;
		versionView.setLayoutParams(versionParams);
		versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		versionView.setText("版本:" + AdAppInfoActivity.valueOrUnknown(appInfo.version));

		LinearLayout countLayout = new LinearLayout(this);
		countLayout.setId(118);
		countLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		countParams.addRule(RelativeLayout.BELOW, 106);
		countParams.addRule(RelativeLayout.ALIGN_LEFT, 106);
		countLayout.setLayoutParams(countParams);
		countLayout.addView(versionView);
		countLayout.addView(downloadCountView);
		iconAreaRl.addView(countLayout);

		// add update item
		updateView = new TextView(this);
		updateView.setId(109);
		LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		updateParams.weight = 1;
		updateView.setLayoutParams(updateParams);
		updateView.setSingleLine(true);
		updateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		// The update cell shows appInfo.filePath reformatted by getUpdateTime, and the size cell
		// shows appInfo.downloadedBytes through formatSize.
		updateView.setText("更新:" + getUpdateTime(appInfo.filePath));

		// add size item
		sizeView = new TextView(this);
		sizeView.setId(110);
		LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sizeParams.weight = 1;
		sizeView.setLayoutParams(sizeParams);
		sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		sizeView.setText("大小:" + AndroidUtils.formatSize(appInfo.downloadedBytes));

		LinearLayout sizeLayout = new LinearLayout(this);
		sizeLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams timeSizeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		timeSizeLayoutParams.addRule(RelativeLayout.BELOW, 118);
		timeSizeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 106);
		sizeLayout.setLayoutParams(timeSizeLayoutParams);
		sizeLayout.addView(sizeView);
		sizeLayout.addView(updateView);
		iconAreaRl.addView(sizeLayout);

		ll1.addView(iconAreaRl);

		// add description area
		TextView desTitleView = new TextView(this);
		desTitleView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				AndroidUtils.dpToPx(this, 35)));
		desTitleView.setPadding(AndroidUtils.dpToPx(this, 10),
				AndroidUtils.dpToPx(this, 5), AndroidUtils.dpToPx(this, 20),
				AndroidUtils.dpToPx(this, 5));
		desTitleView.setText("简介");
		desTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		desTitleView.setBackgroundDrawable(new BitmapDrawable(titleBg));
		ll1.addView(desTitleView);
		descriptionView = new TextView(this);
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionView.setLayoutParams(descriptionParams);

		descriptionView.setPadding(AndroidUtils.dpToPx(this, 10),
				AndroidUtils.dpToPx(this, 5), AndroidUtils.dpToPx(this, 20),
				AndroidUtils.dpToPx(this, 5));
		// The description text comes from appInfo.url and is capped at four lines.
		// PreviewDownClickListener and PreviewUpClickListener receive this activity and can reach
		// descriptionView and both arrow views through its fields.
		descriptionView.setMaxLines(4);
		descriptionView.setText(appInfo.url);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		ll1.addView(descriptionView);

		// add preview
		RelativeLayout previewLayout = new RelativeLayout(this);
		previewLayout.setId(112);
		previewLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		// The up arrow starts GONE and the down arrow is aligned to the top of the header title
		// (id 113), so at first only the down arrow shows.
		previewUpButton = new ImageView(this);
		previewUpButton.setId(115);
		RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(
				AndroidUtils.dpToPx(this, 60), AndroidUtils.dpToPx(this, 30));
		upParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		upParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		upParams.rightMargin = AndroidUtils.dpToPx(this, 20);
		previewUpButton.setLayoutParams(upParams);
		previewUpButton.setVisibility(View.GONE);
		previewUpButton.setImageBitmap(packUpIcon);
		previewUpButton.setOnClickListener(new PreviewUpClickListener(this));

		TextView previewTitleView = new TextView(this);
		previewTitleView.setId(113);
		RelativeLayout.LayoutParams previewTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, AndroidUtils.dpToPx(this, 35));
		previewTitleParams.addRule(RelativeLayout.BELOW, 115);
		previewTitleView.setLayoutParams(previewTitleParams);
		previewTitleView.setPadding(AndroidUtils.dpToPx(this, 10),
				AndroidUtils.dpToPx(this, 5), AndroidUtils.dpToPx(this, 20),
				AndroidUtils.dpToPx(this, 5));
		previewTitleView.setText("预览");
		previewTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		previewTitleView.setBackgroundDrawable(new BitmapDrawable(titleBg));

		previewDownButton = new ImageView(this);
		previewDownButton.setId(114);
		RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(
				AndroidUtils.dpToPx(this, 60), AndroidUtils.dpToPx(this, 30));
		downParams.addRule(RelativeLayout.ALIGN_TOP, 113);
		downParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downParams.rightMargin = AndroidUtils.dpToPx(this, 20);
		previewDownButton.setLayoutParams(downParams);
		previewDownButton.setImageBitmap(packDownIcon);
		previewDownButton.setOnClickListener(new PreviewDownClickListener(this));

		previewLayout.addView(previewUpButton);
		previewLayout.addView(previewTitleView);
		previewLayout.addView(previewDownButton);

		ll1.addView(previewLayout);

		RelativeLayout screenshotLayout = createScreenshotLayout();

		ll1.addView(screenshotLayout);

		rl.addView(middleArea);

		setContentView(rl);

		// The records step runs only after setContentView, so the screen is already built even
		// when there is no shared list.
		if (records == null)
			return;

		int size = records.size();
		boolean found = false;

		// Linear search by package name against DownloadRecord.name. A match leaves the list
		// unchanged, so opening the same app again adds no duplicate.
		for (int i = 0; i < size; i++) {
			DownloadRecord dr = (DownloadRecord) records.get(i);
			if (appInfo.packageName.equals(dr.name)) {
				found = true;
				break;
			}
		}

		// The new record carries the package name and id and goes into the shared list. A log line
		// with tag 't' records the id and package.
		if (found == false) {
			DownloadRecord dr = new DownloadRecord();
			dr.name = appInfo.packageName;
			dr.id = appInfo.id;
			records.add(dr);
			AndroidUtils.log('t', "阅读统计：id:" + dr.id + ",pkg:"
					+ dr.name);
		}
	}

	// turns "yyyy-mm-dd[ time]" into "yyyy/mm/dd"
	private static String getUpdateTime(String time) {
		// Empty or null input gives the unknown placeholder.
		if (TextUtils.isEmpty(time)) {
			return AdAppInfoActivity.valueOrUnknown(null);
		}
		int pos1 = time.indexOf("-");
		int pos2 = time.lastIndexOf("-");
		int pos3 = time.indexOf(" ");
		// When there is no space, or the first space comes before the last hyphen, the day runs to
		// the end of the string. For example, "1 2-3-4" becomes "1 2/3/4".
		if (pos3 < 0 || pos3 <= pos2) {
			pos3 = time.length();
		}

		// Fewer than two hyphens make pos1 equal pos2, which gives the placeholder. For "12-3-45
		// x": pos1=2, pos2=4 and pos3=7, which yields "12/3/45", dropping everything from the
		// space on.
		if (pos1 < 0 || pos1 >= pos2 || pos2 > time.length() || pos2 < 0) {
			return AdAppInfoActivity.valueOrUnknown(null);
		} else {
			String year = time.substring(0, pos1);
			String month = time.substring(pos1 + 1, pos2);
			String day = time.substring(pos2 + 1, pos3);
			return new StringBuilder(year).append("/").append(month)
					.append("/").append(day).toString();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		titleView = null;
		nameView = null;
		downloadCountView = null;
		versionView = null;
		updateView = null;
		sizeView = null;
		descriptionView = null;
		handler = null;

		// The adapter is released before the reference is cleared, so it can free the screenshots
		// it loaded.
		if (screenshotAdapter != null) {
			screenshotAdapter.release();
			screenshotAdapter = null;
		}
		iconView = null;
		backButton = null;
		downloadButton = null;

		if (screenshotViews != null) {
			for (int i = 0; i < screenshotViews.length; i++) {
				screenshotViews[i] = null;
			}
			screenshotViews = null;
		}

		previewUpButton = null;
		previewDownButton = null;
		// Each asset bitmap is recycled only if present and not yet recycled, then nulled, so a
		// second pass does nothing. The BitmapDrawables made for the arrow buttons are not
		// recycled here.
		if (backIcon != null && !backIcon.isRecycled()) {
			backIcon.recycle();
		}
		backIcon = null;

		if (downloadBg != null && !downloadBg.isRecycled()) {
			downloadBg.recycle();
		}
		downloadBg = null;

		if (indicatorBitmaps[0] != null && !indicatorBitmaps[0].isRecycled()) {
			indicatorBitmaps[0].recycle();
		}
		indicatorBitmaps[0] = null;

		if (indicatorBitmaps[1] != null && !indicatorBitmaps[1].isRecycled()) {
			indicatorBitmaps[1].recycle();
		}
		indicatorBitmaps[1] = null;

		if (packUpIcon != null && !packUpIcon.isRecycled()) {
			packUpIcon.recycle();
		}
		packUpIcon = null;

		if (packDownIcon != null && !packDownIcon.isRecycled()) {
			packDownIcon.recycle();
		}
		packDownIcon = null;

		if (titleBg != null && !titleBg.isRecycled()) {
			titleBg.recycle();
		}
		titleBg = null;
		
		if (this.downloadBgPressed !=null && !this.downloadBgPressed.isRecycled()) {
			this.downloadBgPressed.recycle();
		}
		this.downloadBgPressed = null;

		// Only this activity's reference is dropped; the shared list in RecordStore keeps its
		// entries.
		records = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			this.finish();
		}
		}

		return true;
	}

	@Override
	public final void onLoaded(String result) {
		if (AndroidUtils.isInstalledVersion(this, this.appInfo.packageName,
				this.appInfo.size)) {
			this.downloadButton.setText("已安装，点击运行");
		}
	}
}
