/*
 * Shows a detail screen for one app taken from a push group, namely
 * GoogleService.pushData.items[pushId].items[position]. onCreate resolves that item from the
 * intent extras and records its package in the shared recent list. It then loads image assets,
 * lets buildLayout construct the whole view tree in code, and fills in the icon, name, version,
 * intro text and screenshot gallery. The bottom action button moves between download,
 * pause/resume, install and launch. Progress arrives through handler, and install results arrive
 * through onLoaded, which is registered as the install listener from onResume until onDestroy.
 * onDestroy frees bitmaps; the static drawable array is freed only by the last live instance.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import model.AppGroup;
import model.AppInfo;
import model.DownloadRecord;
import model.RecordStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PushInfoActivity extends Activity implements LoadCallback {
	/**
	 * Static, so one array is shared by every instance. onCreate reloads it, and onDestroy of the
	 * last open instance recycles its bitmaps and sets it to null for all of them.
	 */
	public static Drawable[] sharedDrawables = null;
	/**
	 * Number of instances created and not yet destroyed. Only the last one to be destroyed
	 * recycles sharedDrawables.
	 */
	private static int openCount = 0;
	private ScrollView scrollView; 
	ScreenshotGallery screenshotGallery;
	RelativeLayout bottomBar;
	
	/**
	 * View ids used as anchors for the RelativeLayout BELOW, ABOVE and RIGHT_OF rules, so they
	 * must be distinct within the tree. The screenshot indicators take ids from 260 upward, which
	 * keeps them clear of these.
	 */
	private final int titleBarId = 2;
	private final int iconId = 3;
	private final int nameId = 4;
	private final int descId = 8;
	private final int infoPanelId = 20;
	private final int detailPanelId = 22;
	private final int introLabelId = 44;
	private final int galleryPanelId = 23;
	private final int prevButtonId = 32;
	private final int nextButtonId = 33;
	private final int bottomBarId = 101;
	private ImageView appIcon;
	private TextView backView = null;
	Button actionButton = null;
	/**
	 * The app shown. It is null only when the lookup in onCreate fails, and in that case the
	 * activity finishes before any view or listener reads it.
	 */
	AppInfo item = null;
	/**
	 * Indexes into GoogleService.pushData.items and then into that group's items; -1 means no
	 * extras were given.
	 */
	private int pushId = -1;
	private int position = -1;
	TextView nameView = null;
	TextView versionView = null;
	TextView subtitleView = null;
	TextView extraView = null;
	TextView introView = null;
	TextView moreButton = null;
	TextView collapseButton = null;
	ImageView[] screenshots = null;
	ScreenshotAdapter galleryAdapter = null; 
	/**
	 * Per-instance images: 0 and 1 are the normal prev/next gallery arrows, 2 and 3 their pressed
	 * versions. Index 0 of buttonBitmaps marks an unselected screenshot and index 1 the selected
	 * one.
	 */
	Drawable[] buttonDrawables = new Drawable[4];
	Bitmap[] buttonBitmaps = new Bitmap[2];
	private RelativeLayout galleryContainer = null;
	Button prevButton = null;
	Button nextButton = null;
	Context context = null;
	public Handler handler = null;
	/**
	 * Group the item came from; onDestroy may release it from pushStore and clear it.
	 */
	private AppGroup pushRecord = null;
	
	/**
	 * Same list object as RecordStore.recentItems, so adding here changes the shared list;
	 * onDestroy only drops this instance's reference.
	 */
	ArrayList recentItems = RecordStore.recentItems;
	
	/**
	 * The Handler is created on the thread that constructs the activity, so handleMessage runs
	 * there and may touch views. Download code receives it through DownloadTask.setHandler or
	 * GoogleService.startDownloadApk, and any message refreshes the progress text.
	 */
	public PushInfoActivity() {
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Refreshes the download progress shown on the action button
					if (item != null && actionButton != null) {
						// The percentage is lastUpdate over downloadedBytes, computed in double
						// and truncated by the int cast: 250 of 1000 gives 0.25 * 100 = 25.
						String text = "\u6682\u505c (\u5df2\u4e0b\u8f7d: " + (int)((((double)item.lastUpdate) / item.downloadedBytes) * 100) + " % ) ";
						actionButton.setText(text);
					}
				}
			};
		}
	}
	
	/**
	 * Install listener callback. It checks item's package name and size rather than the argument,
	 * and if that version is installed it switches the button to its installed text.
	 */
	@Override
	public final void onLoaded(String packageName) {
		if (AndroidUtils.isInstalledVersion(this, item.packageName, item.size)) {
			actionButton.setText("\u5df2\u5b89\u88c5\uff0c\u70b9\u51fb\u8fd0\u884c");
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Counted before any early finish, which matches the decrement in onDestroy that runs for
		// every created instance.
		openCount++;
		context = this;
		
		Bundle bundle = this.getIntent().getExtras();
		pushId = -1;
		position = -1;
		// Bundle.getInt returns 0 for a missing key, so a bundle lacking either key selects index
		// 0 rather than -1.
		if (bundle != null) {
			pushId = bundle.getInt("KEY_PUSHID");
			position = bundle.getInt("position");
		}
		item = null;
		if (pushId >= 0 && GoogleService.pushData != null) {
			ArrayList<AppGroup> groups = GoogleService.pushData.items;
			if (groups != null) {
				boolean useful = false;
				// Both indexes are bounds-checked; an out-of-range pushId or position leaves item
				// null.
				if (pushId < groups.size()) {
					useful = true;
					pushRecord = groups.get(pushId);
					
					ArrayList<AppInfo> items = pushRecord.items;
					if (items != null) {
						if (position >= 0 && position < items.size()) {
							item = items.get(position);
						}
					} 
				}					
				// The click is reported whenever the group exists, even if position misses and the
				// activity then finishes.
				if (useful) {
					GoogleService.reportPushClick(pushRecord.id, pushRecord.versionCode);					
				}
			}
		}
		
		// Without an item nothing is built. finish leads to onDestroy, which handles the null item
		// and the null adapter.
		if (item == null) {
			finish();
		} else {
			// Adds at most one record per package name. id takes item.id.
			if (recentItems != null) {
				// Linear scan by package name. Each entry is cast, so the shared list must hold
				// only DownloadRecord objects.
				boolean find = false;
				final int recentCount = recentItems.size();
				DownloadRecord downloadRecord = null;
				for (int index = 0; index < recentCount; index++) {
					downloadRecord = (DownloadRecord)recentItems.get(index);
					if (item.packageName.equals(downloadRecord.name)) {
						find = true;
						break;
					}
				}
				if (!find) {
					DownloadRecord newRecord = new DownloadRecord();
					newRecord.name = item.packageName;
					newRecord.id = item.id;
					recentItems.add(newRecord);
				}				
			} 
			
			AssetManager am = this.getAssets();
			// Allocated once while any instance lives. Each onCreate still reloads all six slots,
			// replacing what an earlier instance stored.
			if (sharedDrawables == null) {
				sharedDrawables = new Drawable[6];
			}
			
			// Slots 0 to 2 hold the title bar background and the back button normal and pressed
			// images, slot 3 the info panel background, and slots 4 and 5 the action button normal
			// and pressed images; buildLayout and the touch listeners rely on these indexes. One
			// try covers every asset, so an IOException stops at the failing asset and leaves
			// later slots as they were.
			try {
				InputStream stream =  am.open("TitleBackGround.png");
				sharedDrawables[0] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("Back.png");
				sharedDrawables[1] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("backdown.png");
				sharedDrawables[2] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("iconbackground.png");
				sharedDrawables[3] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("detailkey.png");
				sharedDrawables[4] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("detailkeydown.png");
				sharedDrawables[5] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("shotpre.png");
				buttonDrawables[0] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("shotnext.png");
				buttonDrawables[1] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("shotpredown.png");
				buttonDrawables[2] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("shotnextdown.png");
				buttonDrawables[3] = new BitmapDrawable(stream);
				stream.close();
				
				stream = am.open("button_content_img_unfocus.png");
				buttonBitmaps[0] = BitmapFactory.decodeStream(stream);
				stream.close();
				
				stream = am.open("button_content_img_focus.png");
				buttonBitmaps[1] = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// buildLayout must run first. It creates screenshotGallery, versionView, introView,
			// appIcon and nameView, which are used below, and it reads the drawables and bitmaps
			// loaded above.
			buildLayout();
			AppInfo temp = item;
			galleryAdapter = new ScreenshotAdapter(this, temp, screenshotGallery);
			screenshotGallery.setAdapter(galleryAdapter);
			galleryAdapter.notifyDataSetChanged();			
			// The version line is set only with a non-null version and non-zero downloadedBytes;
			// otherwise versionView stays empty.
			if (item.version != null && item.downloadedBytes != 0) {
				versionView.setText("\u7248\u672c\uff1a" + item.version + "\n\u5927\u5c0f\uff1a" + AndroidUtils.formatSize(item.downloadedBytes));
			}
			
			if (item.url != null) {
				// Collapsed intro length is 80 chars when length-1 exceeds 80, else length-1
				// floored at 0. A 200-char text shows 80, a 50-char text shows 49, and an empty
				// one shows 0.
				int startIndex = item.url.length()-1;
				int max = 80; 
				int count = 80 < startIndex ? max : Math.max(startIndex, 0);
				introView.setText(item.url.toCharArray(), 0, count);	
			}
			
			if (item.icon != null) {
				appIcon.setImageBitmap(item.icon);
			} else {
				// The placeholder stays until ImageLoadTask loads from item.description at the
				// icon's layout size, which buildLayout set to 80 by 80.
				appIcon.setImageResource(android.R.drawable.ic_menu_gallery);
				ViewGroup.LayoutParams vgl = appIcon.getLayoutParams();
				ImageLoadTask iconLoadTask = new ImageLoadTask(this, appIcon, vgl.width, vgl.height);
				iconLoadTask.execute(new String[]{item.description});				
			}
			if (item.title != null) {
				nameView.setText(item.title);
			}
			// With no tags the gallery container is hidden; buildLayout has already hidden the
			// indicator row in that case.
			if (item.tags.size() == 0) {
				galleryContainer.setVisibility(View.GONE);
			}
			// These listeners are fields initialized at construction, so they exist by now.
			backView.setOnClickListener(backClickListener);
			backView.setOnTouchListener(backTouchListener);
			actionButton.setOnClickListener(actionClickListener);
			actionButton.setOnTouchListener(actionTouchListener);
		}
	}	
	
	/**
	 * Builds the whole view tree in code and sets it as content; it requires a non-null item and
	 * the asset arrays loaded. A title bar sits at the top and a bottom bar holding the action
	 * button is aligned to the parent bottom. Between them a ScrollView holds the info panel, the
	 * intro panel, the screenshot indicators and the gallery.
	 */
	private void buildLayout() {
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mainLayout.setBackgroundColor(Color.WHITE);
		
		RelativeLayout relayout = new RelativeLayout(this);
		relayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 70));		
		relayout.setId(titleBarId);
		relayout.setBackgroundDrawable(sharedDrawables[0]);
		
		backView = new TextView(this);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(AndroidUtils.limit, ViewGroup.LayoutParams.FILL_PARENT);		
		rllp.leftMargin = 20;
		rllp.topMargin = 10;
		rllp.bottomMargin = 10;
		rllp.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
		backView.setLayoutParams(rllp);
		backView.setGravity(android.view.Gravity.CENTER);
		backView.setTextColor(Color.WHITE);
		backView.setText("\u8fd4\u56de");		
		backView.setBackgroundDrawable(sharedDrawables[1]);
		relayout.addView(backView);
		
		TextView appName = new TextView(this);
		RelativeLayout.LayoutParams appLl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		appLl.addRule(RelativeLayout.CENTER_IN_PARENT);
		appName.setLayoutParams(appLl);
		appName.setText("\u5e94\u7528\u4ecb\u7ecd");
		appName.setTextColor(Color.BLACK);
		appName.setTextSize(18);
		appName.setTextAppearance(this, android.R.attr.textAppearanceMedium);		
		relayout.addView(appName);

		mainLayout.addView(relayout);
		
		scrollView = new ScrollView(this);	
		scrollView.setFillViewport(true);
		RelativeLayout.LayoutParams labelll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		labelll.bottomMargin = 12;
		// These rules name titleBarId and bottomBarId. bottomBar only gets its id later, which
		// works because RelativeLayout resolves rules at layout time.
		labelll.addRule(RelativeLayout.BELOW, titleBarId);
		labelll.addRule(RelativeLayout.ABOVE, bottomBarId);
		scrollView.setLayoutParams(labelll);		
		
		RelativeLayout contentLayout = new RelativeLayout(this);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		int padding = 10;
		contentLayout.setPadding(padding, padding, padding, padding);
		
		RelativeLayout infoLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.topMargin = 5;
		rlp.leftMargin = 5;
		rlp.rightMargin = 5;
		rlp.bottomMargin = 5;
		int padding2 = 5;
		infoLayout.setPadding(padding2, padding2, padding2, padding2);
		infoLayout.setId(infoPanelId);
		infoLayout.setLayoutParams(rlp);
		
		appIcon = new ImageView(this);	
		RelativeLayout.LayoutParams icll = new RelativeLayout.LayoutParams(80, 80);
		icll.leftMargin = 5;
		icll.addRule(RelativeLayout.CENTER_VERTICAL);
		appIcon.setId(iconId);
		appIcon.setLayoutParams(icll);
		infoLayout.addView(appIcon);
		
		nameView = new TextView(this);
		RelativeLayout.LayoutParams nvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nvlp.leftMargin = 5;
		nvlp.addRule(RelativeLayout.RIGHT_OF, iconId);
		nvlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		nameView.setLayoutParams(nvlp);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(18);
		nameView.setTextAppearance(this, android.R.attr.textAppearanceMedium);
		nameView.setId(nameId);		
		nameView.setSingleLine(true);		
		infoLayout.addView(nameView);

		versionView = new TextView(this);
		RelativeLayout.LayoutParams vv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		vv.leftMargin = 5;
		vv.addRule(RelativeLayout.RIGHT_OF, iconId);
		vv.addRule(RelativeLayout.BELOW, nameId);
		versionView.setLayoutParams(vv);
		versionView.setTextColor(Color.BLACK);
		versionView.setTextSize(16);
		versionView.setTextAppearance(this, android.R.attr.textAppearanceMedium);		
		infoLayout.addView(versionView);
		
		infoLayout.setBackgroundDrawable(sharedDrawables[3]);
		
		contentLayout.addView(infoLayout);
		
		RelativeLayout detailLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams dll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dll.topMargin = 20;
		dll.leftMargin = 5;
		dll.rightMargin = 5;		
		detailLayout.setLayoutParams(dll);
		// The rule is added after setLayoutParams, but to the same params object, so it still
		// applies.
		dll.addRule(RelativeLayout.BELOW, infoPanelId);
		detailLayout.setPadding(2, 2, 2, 2);
		detailLayout.setId(detailPanelId);
		
		RelativeLayout innerLayout = new RelativeLayout(this);
		innerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		innerLayout.setPadding(5, 5, 5, 5);
		
		TextView introLabel = new TextView(this);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.setMargins(10, 5, 10, 0);
		introLabel.setLayoutParams(ll);
		introLabel.setTextColor(Color.BLACK);
		introLabel.setText("\u7b80\u4ecb\uff1a");
		introLabel.setId(introLabelId);
		innerLayout.addView(introLabel);
		
		introView = new TextView(this);
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rll.leftMargin = 10;
		rll.rightMargin = 10;
		rll.addRule(RelativeLayout.BELOW, introLabelId);
		introView.setLayoutParams(rll);
		introView.setTextColor(Color.BLACK);
		introView.setId(descId);
		innerLayout.addView(introView);

		// moreButton and collapseButton occupy the same place below the intro, and their click
		// handlers keep exactly one of them visible.
		moreButton = new TextView(this);
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rl2.setMargins(10, 5, 10, 10);
		rl2.addRule(RelativeLayout.BELOW, descId);
		moreButton.setLayoutParams(rl2);		
		moreButton.setGravity(android.view.Gravity.RIGHT);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setTextColor(Color.BLACK);
		moreButton.setText("\u66f4\u591a...");
		moreButton.setPadding(5, 5, 5, 5);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the whole introduction
				introView.setText(item.url);
				moreButton.setVisibility(View.GONE);
				collapseButton.setVisibility(View.VISIBLE);
			}
		});
		innerLayout.addView(moreButton);
		
		collapseButton = new TextView(this);
		RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rl3.setMargins(10, 10, 10, 10);
		rl3.addRule(RelativeLayout.BELOW, descId);
		collapseButton.setLayoutParams(rl3);		
		collapseButton.setGravity(android.view.Gravity.RIGHT);
		collapseButton.setVisibility(View.VISIBLE);
		collapseButton.setTextColor(Color.BLACK);
		collapseButton.setText("\u5173\u95ed\u66f4\u591a");
		collapseButton.setVisibility(View.GONE);
		collapseButton.setPadding(5, 5, 5, 5);
		collapseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shortens the introduction again
				int startIndex = item.url.length() - 1;
				int count = 80 < startIndex ? 80 : Math.max(startIndex, 0);
				introView.setText(item.url.toCharArray(), 0, count);
				moreButton.setVisibility(View.VISIBLE);
				collapseButton.setVisibility(View.GONE);
			}
		});
		innerLayout.addView(collapseButton);
		
		innerLayout.setBackgroundColor(Color.argb(255, 0xf5, 0xf5, 0xf5));
		detailLayout.setBackgroundColor(Color.argb(180, 0xcc, 0xcc, 0xcc));
		detailLayout.addView(innerLayout);
		// The intro panel is shown only when item.url is set, and the more/collapse handlers rely
		// on this when they read item.url.
		if (item.url == null) {
			detailLayout.setVisibility(View.GONE);	
		} else {
			detailLayout.setVisibility(View.VISIBLE);
		}	
		contentLayout.addView(detailLayout);		
		
		// One indicator per tag; this array's length is also the last-position bound used by the
		// selection listener.
		screenshots = new ImageView[item.tags.size()];
		RelativeLayout.LayoutParams galleryLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		galleryLayout.leftMargin = 30;
		galleryLayout.rightMargin = 30;
		galleryLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		screenshotGallery = new ScreenshotGallery(this);
		screenshotGallery.setSpacing(12);
		screenshotGallery.setLayoutParams(galleryLayout);
		screenshotGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
		    // Runs on each selection change, including those from prev/next clicks. Prev hides at
		    // position 0 and next at the last position; the selected indicator gets
		    // buttonBitmaps[1] and the others [0]. With 3 shots at position 1, both arrows show
		    // and only indicator 1 is highlighted. With a single shot, both arrows hide and the
		    // indicator is left as set.
		    public void onItemSelected(AdapterView<?> parent, final View v, int position, long id) { 
		    	int type = View.VISIBLE;
		    	int max = screenshots.length;
		    	if (position == 0) {
		    		type = View.INVISIBLE;
		    	} else {
		    		nextButton.setVisibility(View.VISIBLE); 
		    	}
		    	prevButton.setVisibility(type);
		    	if (position == max-1) {
		    		type = View.INVISIBLE;
		    	} else {
		    		type = View.VISIBLE;
		    	}
		    	nextButton.setVisibility(type);
		    	for (int index = 0; index < max; index++) {
		    		boolean black = false;
		    		if (index == position) {
		    			black = false;
		    		} else {
		    			black = true;
		    		}
		    		if (max > 1) {
		    			screenshots[index].setImageBitmap(buttonBitmaps[black ? 0 : 1]);
		    		}
		    	}
		    } 
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		RelativeLayout.LayoutParams pbl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pbl.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Centered in galleryContainer and added before the gallery, so the gallery draws over it.
		ProgressBar bar = new ProgressBar(this);
		bar.setLayoutParams(pbl);
		
		// Row of position indicators below the gallery, one per screenshot
		RelativeLayout thumbLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams thumbll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		thumbll.addRule(RelativeLayout.BELOW, galleryPanelId);
		thumbll.addRule(RelativeLayout.CENTER_HORIZONTAL);
		thumbLayout.setLayoutParams(thumbll);
		RelativeLayout.LayoutParams[] thumbParams = new RelativeLayout.LayoutParams[item.tags.size()];
		int max = item.tags.size();
		if (max > 0) {
			// The first indicator gets id 260 and starts selected. Each later one gets 260+index
			// and is placed RIGHT_OF the one before it, forming a row: index 2 has id 262 and sits
			// right of 261.
			screenshots[0] = new ImageView(this);
			screenshots[0].setImageBitmap(buttonBitmaps[1]);
			thumbParams[0] = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			screenshots[0].setLayoutParams(thumbParams[0]);
			screenshots[0].setId(260);
			thumbLayout.addView(screenshots[0]);
			
			for (int index = 1; index < screenshots.length; index++) {
				screenshots[index] = new ImageView(this);	
				thumbParams[index] = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				thumbParams[index].addRule(RelativeLayout.RIGHT_OF, 260 + index - 1);
				screenshots[index].setLayoutParams(thumbParams[index]);
				screenshots[index].setId(260 + index);
				screenshots[index].setImageBitmap(buttonBitmaps[0]);
				thumbLayout.addView(screenshots[index]);
			}
		} else {
			thumbLayout.setVisibility(View.GONE);
		}		
		
		galleryContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams cont = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		galleryContainer.setLayoutParams(cont);
		// cont is already attached to galleryContainer, so these later rules still apply.
		cont.addRule(RelativeLayout.CENTER_IN_PARENT);
		cont.addRule(RelativeLayout.BELOW, detailPanelId);
		cont.topMargin = 10;
		galleryContainer.setId(galleryPanelId);
		galleryContainer.addView(bar);
		galleryContainer.addView(screenshotGallery);		
		
		contentLayout.addView(thumbLayout);
		contentLayout.addView(galleryContainer);		
		
		RelativeLayout.LayoutParams prevButtonLl = new RelativeLayout.LayoutParams(40, 40);
		prevButtonLl.leftMargin = 30;		
		prevButtonLl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		prevButtonLl.addRule(RelativeLayout.CENTER_VERTICAL);
		prevButton = new Button(this);
		nextButton = new Button(this);
		prevButton.setId(prevButtonId);
		prevButton.setLayoutParams(prevButtonLl);
		prevButton.setBackgroundDrawable(buttonDrawables[0]);
		prevButton.setPadding(10, 10, 10, 10);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps one left unless already at 0; the selection listener then updates the
				// arrows and indicators.
				int current = screenshotGallery.getSelectedItemPosition();
				if (current > 0) {
					screenshotGallery.setSelection(current - 1);
				}
			}
		});
		prevButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Shows the pressed image on down and the normal one on up. Returning false leaves
				// the event unconsumed, so the click listener still runs.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					prevButton.setBackgroundDrawable(buttonDrawables[2]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					prevButton.setBackgroundDrawable(buttonDrawables[0]);
				}				
				return false;
			}
		});
		
		RelativeLayout.LayoutParams nextButtonLl = new RelativeLayout.LayoutParams(40, 40);		
		nextButtonLl.rightMargin = 30;
		nextButtonLl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nextButtonLl.addRule(RelativeLayout.CENTER_VERTICAL);
		nextButton.setId(nextButtonId);
		nextButton.setLayoutParams(nextButtonLl);
		nextButton.setBackgroundDrawable(buttonDrawables[1]);
		nextButton.setPadding(10, 10, 10, 10);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = screenshotGallery.getSelectedItemPosition();
				// Steps one right unless already at the last item; getCount()-1 is that item.
				if (current < screenshotGallery.getCount() - 1) {
					screenshotGallery.setSelection(current + 1);
				}
			}
		});
		nextButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					nextButton.setBackgroundDrawable(buttonDrawables[3]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					nextButton.setBackgroundDrawable(buttonDrawables[1]);
				}				
				return false;
			}
		});
		galleryContainer.addView(prevButton);
		galleryContainer.addView(nextButton);		
		
		bottomBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomLl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomLl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(bottomLl);
		
		actionButton = new Button(this);
		RelativeLayout.LayoutParams detailll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		actionButton.setLayoutParams(detailll);
		actionButton.setBackgroundDrawable(sharedDrawables[4]);
		actionButton.setTextSize(18);
		actionButton.setGravity(android.view.Gravity.CENTER);
		// Text is chosen in order. If item.width equals 1, handler is bound to the download and
		// progress is shown. Otherwise, a missing file named packageName_size.apk in apkDir (for
		// example pkg_12.apk) gives the download text. Otherwise the text is the installed text or
		// the ready-to-install text.
		if (1 == item.width) {
			DownloadTask.setHandler(item, handler);
			String text = "\u6682\u505c (\u5df2\u4e0b\u8f7d: " + (int)((((double)item.lastUpdate) / item.downloadedBytes) * 100) + " % ) ";
			actionButton.setText(text);
		} else {
			if (!FileHelper.fileExists(AndroidUtils.apkDir, item.packageName + "_" + item.size + ".apk")) {
				actionButton.setText("\u4e0b\u8f7d");
			} else {
				if (AndroidUtils.isInstalledVersion(this, item.packageName, item.size)) {
					actionButton.setText("\u5df2\u5b89\u88c5\uff0c\u70b9\u51fb\u8fd0\u884c");	
				} else {
					actionButton.setText("\u5df2\u4e0b\u8f7d\uff0c\u70b9\u51fb\u5b89\u88c5");
				}
			}
		}
		// An installed matching version overrides any text set above and is also recorded in
		// pushStore and item.loaded.
		if (AndroidUtils.isInstalledVersion(this, item.packageName, item.size)) {
			if (GoogleService.pushStore != null) {
				GoogleService.pushStore.setInstalled(item.packageName, true);
			}
			item.loaded = true;
			actionButton.setText("\u5df2\u5b89\u88c5\uff0c\u70b9\u51fb\u8fd0\u884c");
		}
		bottomBar.addView(actionButton);
		bottomBar.setId(bottomBarId);
		
		scrollView.addView(contentLayout);
		mainLayout.addView(scrollView);
		mainLayout.addView(bottomBar);
		
		bottomBar.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		
		setContentView(mainLayout);
	}	
	
	
	/**
	 * The pressed and normal back images are sharedDrawables slots 2 and 1; returning false leaves
	 * the click to backClickListener.
	 */
	View.OnTouchListener backTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				backView.setBackgroundDrawable(sharedDrawables[2]);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				backView.setBackgroundDrawable(sharedDrawables[1]);
			}
			return false;
		}
	};
	
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * The pressed and normal action images are sharedDrawables slots 5 and 4; returning false lets
	 * actionClickListener still fire.
	 */
	View.OnTouchListener actionTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				actionButton.setBackgroundDrawable(sharedDrawables[5]);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				actionButton.setBackgroundDrawable(sharedDrawables[4]);
			}
			return false;
		}
	};	
	
	/**
	 * If item.width is STATUS_START or STATUS_PAUSE, it flips between the two and refreshes the
	 * progress text. Otherwise, if the download has not succeeded, it starts one with handler and
	 * reports out-of-storage or failure. Otherwise it launches the installed package or installs
	 * the file at item.localFilePath.
	 */
	View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AndroidUtils.STATUS_START == item.width || AndroidUtils.STATUS_PAUSE == item.width) {
				String text = "\u6682\u505c (\u5df2\u4e0b\u8f7d: " + (int)((((double)item.lastUpdate) / item.downloadedBytes) * 100) + " % ) ";
				actionButton.setText(text);
				if (AndroidUtils.STATUS_START == item.width) {
					// This only changes item.width; no download call is made on this path.
					item.width = AndroidUtils.STATUS_PAUSE;
				} else {
					item.width = AndroidUtils.STATUS_START;
				}				
			} else {
				if (!AndroidUtils.isDownloadSucc(item.packageName, item.size)) {
					int hasError = GoogleService.startDownloadApk(item, handler);
					if (hasError == AndroidUtils.STATUS_OUTOFSTORAGE) {
						AndroidUtils.show(context, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u4e0b\u8f7d\u5931\u8d25\uff01");
					} else if (hasError == AndroidUtils.STATUS_FAIL) {
						AndroidUtils.show(context, "\u8bf7\u7a0d\u540e\u64cd\u4f5c!");
					}					
				} else {
					if (AndroidUtils.isInstalledVersion(context, item.packageName, item.size)) {
						GoogleService.launch(context, item.packageName);
					} else {
						// Passes this activity along to install. Any result other than SUCCESS
						// shows a message chosen by COPY_FAIL, NOT_EXIST_FAIL or any other code.
						int result = AndroidUtils.install(item, context, item.localFilePath, PushInfoActivity.this);
						if (result != AndroidUtils.SUCCESS) {
							if (result == AndroidUtils.COPY_FAIL) {
								AndroidUtils.show(context, "\u5b89\u88c5\u5931\u8d25\uff0c\u4e0b\u8f7d\u6587\u4ef6\u5df2\u88ab\u7834\u574f!");
							} else if (result == AndroidUtils.NOT_EXIST_FAIL) {
								AndroidUtils.show(context, "\u5b89\u88c5\u5931\u8d25\uff0c\u6587\u4ef6\u4e0d\u5b58\u5728!");
							} else {
								AndroidUtils.show(context, "\u5b89\u88c5\u5931\u8d25\uff01");
							}
						}							
					}
				}
			}
		}
	};
	
	
	
	/**
	 * Releases in order: the install listener, then item.pixels zeroed and item.screenshots
	 * recycled, then the gallery adapter, then drawables. The static array is recycled only when
	 * openCount reaches 0, because other live instances still draw with it; this instance's own
	 * button images are recycled every time.
	 */
	@Override	
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onResume, so onLoaded is not called on a destroyed
		// activity.
		GoogleService.setInstallListener(null);
		if (item != null) {
			if (item.pixels != null) {
				for (int index = 0; index < item.pixels.length; index++) {
					item.pixels[index] = 0;
				}
			}			
			if (item.screenshots != null) {
				for (int index = 0; index < item.screenshots.length; index++) {
					if (item.screenshots[index] != null && !item.screenshots[index].isRecycled()) {
						item.screenshots[index].recycle();
					}
					item.screenshots[index] = null;					
				}
			}
		}
		if (galleryAdapter != null) {
			galleryAdapter.release();
			galleryAdapter = null;
		}		
		openCount--;
		// Every entry is cast to BitmapDrawable, which matches how onCreate fills the array.
		if (openCount == 0 && sharedDrawables != null) {
			for (int index = 0; index < sharedDrawables.length; index++) {
				if (sharedDrawables[index] != null) {
					Bitmap stub = ((BitmapDrawable)sharedDrawables[index]).getBitmap();					
					if (stub != null && !stub.isRecycled()) {
						stub.recycle();
					}
					sharedDrawables[index] = null;
				}					
			}
			sharedDrawables = null;
		}		
		if (buttonDrawables != null) {
			for (int index = 0; index < buttonDrawables.length; index++) {
				if (buttonDrawables[index] != null) {
					Bitmap stub = ((BitmapDrawable)buttonDrawables[index]).getBitmap();					
					if (stub != null && !stub.isRecycled()) {
						stub.recycle();
					}
					buttonDrawables[index] = null;
				}
			}
			buttonDrawables = null;
		}		
		if (buttonBitmaps != null) {
			for (int index = 0; index < buttonBitmaps.length; index++) {
				if (buttonBitmaps[index] != null && !buttonBitmaps[index].isRecycled()) {
					buttonBitmaps[index].recycle();
				}
				buttonBitmaps[index] = null;
			}
			buttonBitmaps = null;
		}
		recentItems = null;
		if (pushRecord != null) {
			// The group is released from pushStore by its sizeBytes and cleared only when its
			// cleared flag is set and versionCode equals 2; the reference is dropped either way.
			if (pushRecord.cleared && pushRecord.versionCode == 2) {
				if (GoogleService.pushStore != null) {
					GoogleService.pushStore.release(pushRecord.sizeBytes);
				}
				pushRecord.clear();
			}
			pushRecord = null;
		}
	}	

    @Override    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	finish();
        }        
        return true;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    } 
    
	/**
	 * Registers for install events each time the activity comes to the front; onDestroy
	 * unregisters.
	 */
	@Override	
	protected void onResume() {
		super.onResume();
		GoogleService.setInstallListener(this);
	}	    
}
