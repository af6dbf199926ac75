/*
 * Shows the pictures of one record in a ViewPager, starting at the group given by the intent, with
 * a bottom toolbar popup and a menu popup for actions on the current picture. Gesture, touch and
 * page listeners receive this activity. buildImageMatrix turns the scale and drag offset fields
 * into a matrix for whichever image bindImageAt last made current. The menu popup is static, so
 * one reference is shared across instances, and onDestroy dismisses and clears it.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarex.adapter.ImageDetailAdapter;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Annotated;
import com.mq.model.Annotation;
import com.mq.model.BookGroup;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

public class ImageDetailActivity extends CommonActivity {
	/**
	 * Static, so every instance shares this reference, and onDestroy of any instance clears it.
	 */
	static PopupWindow menuPopup = null;
	Toast toast;
	GestureDetector gestureDetector;
	ImageDetailAdapter adapter;
	ViewPager viewPager;
	BookGroup feed;
	Bitmap defaultBitmap;
	PopupWindow toolbarPopup;
	View headerView = null;
	View footerView = null;
	private long feedId = 0;
	int imageIndex = 0;
	int pageCount = 0;
	View menuView = null;
	private TextView countView = null;
	boolean animating = false;
	boolean resetOnTouch = true;
	float scale = 1.0f;
	float translateX = 0;
	float translateY = 0;
	int swipeDirection = 0;
	double rotation = 0;
	private final float minScale = 0.9f;
	private final float maxScale = 2.5f;
	TextView pageCounter = null;
	private ImageView currentImage = null;
	int dragOffsetX = 0;
	int dragOffsetY = 0;
	double lastPinchDistance = 0;

	/**
	 * Makes the image on the given page current and shares its bitmap through the adapter; the
	 * drawable must be a BitmapDrawable or the cast throws. A loaded picture switches the view to
	 * MATRIX scaling so buildImageMatrix can place it; the placeholder keeps its scale type.
	 */
	void bindImageAt(int position) {
		View currentPageView = adapter.getPageView(position);
		currentImage = (ImageView) currentPageView
				.findViewById(R.id.imageView);
		Bitmap bitmap = ((BitmapDrawable) currentImage.getDrawable())
				.getBitmap();

		if ((bitmap != null) && !bitmap.equals(defaultBitmap)) {
			adapter.setSharedBitmap(bitmap);
			currentImage.setScaleType(ImageView.ScaleType.MATRIX);
		} else {
			adapter.setSharedBitmap(defaultBitmap);
		}
	}

	void showCount(int count) {
		if (countView == null) {
			return;
		}
		// A count of zero or below hides the count view.
		if (count > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText(Integer.toString(count));
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the image view of the current page, binding the first page
	 * if none is bound yet.
	 */
	final ImageView getCurrentImage() {
		if (currentImage == null) {
			bindImageAt(0);
		}
		return currentImage;
	}

	// builds the menu popup and hooks its entries to the menu click listener
	void createMenuPopup() {
		menuView = getLayoutInflater().inflate(2130903213, null);
		menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setOutsideTouchable(false);
		((LinearLayout) menuView.findViewById(2131165950)).setOnClickListener(menuClickListener);
		((LinearLayout) menuView.findViewById(2131165951)).setOnClickListener(menuClickListener);
		((LinearLayout) menuView.findViewById(2131165952)).setOnClickListener(menuClickListener);
		((LinearLayout) menuView.findViewById(2131165953)).setOnClickListener(menuClickListener);
		((LinearLayout) menuView.findViewById(2131165954)).setOnClickListener(menuClickListener);
		((LinearLayout) menuView.findViewById(2131165955)).setOnClickListener(menuClickListener);
	}

	/**
	 * Reads the group at imageIndex, so that index must be in range of feed.items; the result is a
	 * # tag made from a string resource and fixed text, then the group title and a trailing space.
	 */
	String getShareText() {
		Annotated annotated = (Annotated) feed.items.get(imageIndex);
		return "#" + getString(2131361792) + "美图#" + annotated.title + " ";
	}

	// scales the shared bitmap around the drag offset and centres it in the current image
	Matrix buildImageMatrix() {
		Matrix matrix = new Matrix();
		if (ImageDetailAdapter.getSharedBitmap() != null) {
			// Worked example: a 200x100 bitmap at scale 2 with no drag pivots on (100, 50); in a
			// 481x800 view the translation is (140, 350), since (481-200)/2 uses integer division.
			// A drag of 40 on x moves the pivot by -20 and the translation by +20.
			matrix.postScale(scale, scale,
					ImageDetailAdapter.getSharedBitmap().getWidth() / 2 - dragOffsetX / scale,
					ImageDetailAdapter.getSharedBitmap().getHeight() / 2 - dragOffsetY / scale);
			matrix.postTranslate(
					(getCurrentImage().getMeasuredWidth() - ImageDetailAdapter.getSharedBitmap().getWidth()) / 2
							+ dragOffsetX / scale,
					(getCurrentImage().getMeasuredHeight() - ImageDetailAdapter.getSharedBitmap().getHeight()) / 2
							+ dragOffsetY / scale);
			getCurrentImage().setScaleType(ImageView.ScaleType.MATRIX);
		}
		return matrix;
	}

	/**
	 * Returns false only when no toolbar popup exists; hiding the toolbar also hides an open menu
	 * popup.
	 */
	boolean toggleToolbar() {
		boolean handled = false;
		if (toolbarPopup != null) {
			if (!toolbarPopup.isShowing()) {
				toolbarPopup.showAtLocation(viewPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				toolbarPopup.dismiss();
				if (menuPopup != null && menuPopup.isShowing()) {
					menuPopup.dismiss();
				}
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Initialised with the instance, before onCreate, so the toolbar views set up there can use
	 * it.
	 */
	View.OnClickListener menuClickListener = new ImageDetailClickListener(this);

	/** The id of the picture on screen. */
	static long getCurrentItemId(ImageDetailActivity activity) {
		// imageIndex picks the group in feed.items, and the pager's current page picks the picture
		// within that group.
		Annotated group = (Annotated) activity.feed.items.get(activity.imageIndex);
		return ((Annotation) group.items.get(activity.viewPager.getCurrentItem())).id;
	}

	/**
	 * Queues request type 20 for the detail of feedId, with this activity as listener.
	 */
	public final void requestFeed(Long feedId) {
		GarvaVelManager.enqueueTask(new ApiRequest(20,
				ApiJson.buildDetailParams(feedId), this));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_detail);

		Intent i = this.getIntent();
		// Missing extras give feedId 0 and imageIndex 0; feed and the group at imageIndex are then
		// used without checks, so the record must exist.
		feedId = i.getLongExtra("Extra_FeedID", 0);
		imageIndex = i.getIntExtra("Imgdetail_Index", 0);
		final GarvaVelApplication application = (GarvaVelApplication) this.getApplication();

		feed = application.findRecordById(feedId);

		// Placeholder for pictures that fail to load; bindImageAt compares against it and
		// onDestroy recycles it.
		defaultBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.load_failed);

		View v = LayoutInflater.from(this).inflate(R.layout.image_toolbar, null);

		ImageView collectView = (ImageView) v
				.findViewById(R.id.viewtool_favorite);
		collectView.setClickable(true);
		collectView.setOnClickListener(menuClickListener);

		ImageView shareView = (ImageView) v.findViewById(R.id.viewtool_share);
		shareView.setClickable(true);
		shareView.setOnClickListener(menuClickListener);

		ImageView modifyView = (ImageView) v.findViewById(R.id.viewtool_modify);
		modifyView.setClickable(true);
		modifyView.setOnClickListener(menuClickListener);

		ImageView reportView = (ImageView) v.findViewById(R.id.viewtool_report);
		reportView.setClickable(true);
		reportView.setOnClickListener(menuClickListener);

		countView = (TextView) v.findViewById(R.id.viewtool_count);

		toolbarPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		viewPager = (ViewPager) this.findViewById(R.id.imgdetail_pager);
		adapter = new ImageDetailAdapter(this, viewPager, feed, defaultBitmap,
				imageIndex);

		viewPager.setAdapter(adapter);
		
		pageCounter = (TextView) findViewById(R.id.page_counters);
		// Builds "1/N" by inserting "1/" before the page count: 12 pages give "1/12".
		StringBuilder sbBuilder = new StringBuilder(adapter.getCount()+"");
		sbBuilder.insert(0, "1/");
		pageCounter.setText(sbBuilder.toString());

		Annotated annotated = (Annotated) feed.items.get(imageIndex);
		Annotation annotation = (Annotation) annotated.items.get(0);
		// The count view starts with the position value of the opening group's first annotation.
		showCount(annotation.position);

		viewPager.setBackgroundColor(0xFF000000);

		gestureDetector = new GestureDetector(this,
				new ImageDetailGestureListener(this, (byte) 0));
		viewPager.setOnTouchListener(new ImageDetailTouchListener(this));
		viewPager.setOnPageChangeListener(new ImageDetailPageListener(this));
	}

	@Override
	protected void onDestroy() {
		gestureDetector = null;

		// toolbarPopup is dismissed without a null check, so onCreate must have completed.
		toolbarPopup.dismiss();
		toolbarPopup = null;

		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
		}

		defaultBitmap = null;
		currentImage = null;
		// The adapter is released after the placeholder is recycled and the current image is
		// dropped.
		adapter.release();

		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
		}
		defaultBitmap = null;
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		menuPopup = null;
		menuView = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the menu popup first, then the toolbar, and finishes only when neither is
		// showing; each close consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
				return true;
			} else if (toolbarPopup != null && toolbarPopup.isShowing()) {
				toolbarPopup.dismiss();
				return true;
			}

			finish();
		}

		// Menu toggles the toolbar; without a toolbar, the key goes to the default handling. Every
		// other key-up is consumed by returning true.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& (keyCode == KeyEvent.KEYCODE_MENU)) {
			if (toolbarPopup == null) {
				return super.onKeyUp(keyCode, event);
			}
			if (!toolbarPopup.isShowing()) {
				toolbarPopup.showAtLocation(viewPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				toolbarPopup.dismiss();
			}
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
