/*
 * Shows a factory's product list under a header that holds a picture gallery with page dots, a
 * thumbnail, and settings and SMS buttons, with a footer that loads further pages. Data comes from
 * the application's settings object: loadMoreProduct enqueues a paged request, and onLoadResult
 * appends its items and signals the handler with message 20 or 21. Tapping a product's share
 * button opens a lazily built popup menu whose items route back to onClick, which builds share or
 * copy text for the selected product. Counters in the settings object grow during use, and
 * onDestroy sends them in a request, zeroes them and recycles the bitmaps.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarex.adapter.GalleryAdapter;
import com.eldarex.adapter.ProductListAdapter;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.data.ShelfList;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.mq.model.BookDetail;
import com.mq.model.BookEntry;
import com.mq.model.ImageHolder;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.common.AppUtils;

public class FactoryListActivity extends CommonActivity implements View.OnClickListener{

	ListView productList = null;
	ProductListAdapter productAdapter = null;
	
	private LinearLayout topBar = null;
	
	BookDetail factoryInfo = null;
	
	private Bitmap popupBitmapUp = null;
	private Bitmap popupBitmapDown = null;
	private NinePatchDrawable popupDrawableUp = null;
	private NinePatchDrawable popupDrawableDown = null;
	
	private ImageView thumbnail= null;
	/**
	 * Holds the header, footer and body images of the settings object.
	 */
	ImageHolder[] photos = null;
	ImageView[] photoViews = null;
	private Bitmap[] placeholderBitmaps = null;
	
	/**
	 * Set when a page request is enqueued, so further footer taps don't enqueue a duplicate.
	 */
	boolean loadingMore = false;
	
	TextView loadingText = null;
	View footerView = null;
	
	private RelativeLayout galleryContainer = null;
	private LinearLayout dotContainer = null;
	private ImageView currentDot = null;
	private Bitmap dotNormalBitmap = null;
	private Bitmap dotSelectedBitmap = null;
	
	PictureGallery gallery = null;
	private GalleryAdapter galleryAdapter = null;
	
	/**
	 * Static, so these are decoded once and shared by every instance; onCreate decodes them only
	 * while null, and onDestroy recycles and nulls them.
	 */
	private static Bitmap bgBitmap = null;
	private static BitmapDrawable bgDrawable = null;
	private static Bitmap headerBitmap = null;
	private static BitmapDrawable headerDrawable = null;
	
	/**
	 * Window y of the last tapped share button, used to place the popup above or below it.
	 */
	private int clickY = 0;
	
	private Dialog menuDialog = null;
	
	private BookEntry selectedProduct = null; 
	
	/**
	 * Nulled in onDestroy; each send in this class checks for null first, so late results don't
	 * post to a destroyed screen.
	 */
	Handler handler = new FactoryListHandler(this);
	
	/**
	 * 更新图片切换的指示点
	 */
	void updateDots(int dotCount, int position) {
		
		// Creates the dot row lazily, grows or shrinks it to dotCount, and moves the selected
		// image to position, which must lie in 0..dotCount-1 or getChildAt returns null. A count
		// of 0 changes nothing.
		if (dotCount > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			
			if (galleryContainer == null) {
				galleryContainer = (RelativeLayout)findViewById(R.id.factory_list_gallery_container);
				galleryContainer.setGravity(Gravity.CENTER);
			}
			
			if (dotContainer == null) {
				dotContainer = new LinearLayout(this);
				galleryContainer.addView(dotContainer);
			}

			while (dotContainer.getChildCount() < dotCount) {
				RelativeLayout child = (RelativeLayout)inflater.inflate(R.layout.factory_list_gallery_dot_container, null);
				child.setGravity(Gravity.CENTER);
				dotContainer.addView(child);
				ImageView dot = (ImageView)child.findViewById(R.id.factory_list_gallery_dot);
				dot.setImageBitmap(dotNormalBitmap);
			}
			
			// Removes from the front; for example, 5 dots and a count of 3 removes the first two
			// children.
			while (dotContainer.getChildCount() > dotCount) {
				dotContainer.removeViewAt(0);
			}
	
			// Clears the previous selection first so that only one dot shows as selected.
			if (currentDot != null) currentDot.setImageBitmap(dotNormalBitmap);
			currentDot = (ImageView)(dotContainer.getChildAt(position).findViewById(R.id.factory_list_gallery_dot));
			currentDot.setImageBitmap(dotSelectedBitmap);
				
		}
	}
	
	/**
	 * Builds share text capped near 140 characters: the prefix and title, then, when a tag exists,
	 * as much of the author as fits plus the tag. Example: prefix plus title of 20 and a tag of 30
	 * leave shareLeft 90, so a 100-character author is cut to 90 and the text is exactly 140. A
	 * 115-character tag leaves 5, which is not over 10, so an ellipsis goes in instead. If prefix,
	 * title and tag already reach 140, only the tag is added. Without a tag, the author and any
	 * cover are appended whole. selectedProduct must be set.
	 */
	private String buildShareText () {
		StringBuilder shareTextBuilder = new StringBuilder();
		shareTextBuilder.append("推荐:").append(selectedProduct.title);
		if (!AppUtils.isBlank(selectedProduct.tag)) {
			if ((shareTextBuilder.length()+selectedProduct.tag.length()) < 140) {
				int shareLeft = 140 - shareTextBuilder.length() - selectedProduct.tag.length();
				if (shareLeft > 10) {
					int authorLenght = selectedProduct.author.length();
					int subIndex = Math.min(authorLenght, shareLeft);
					shareTextBuilder.append(selectedProduct.author.substring(0, subIndex));
				} else {
					shareTextBuilder.append("......");
				}
			}
			shareTextBuilder.append(selectedProduct.tag);
		} else {
			shareTextBuilder.append(selectedProduct.author);
			if (!AppUtils.isBlank(selectedProduct.cover)) {
				shareTextBuilder.append(selectedProduct.cover);
			}
		}
		return shareTextBuilder.toString();
	}
	
	/**
	 * Author and optional tag, each followed by a newline and a space; used for chat, email and
	 * copy text.
	 */
	private String buildCopyText () {
		StringBuilder textBuilder = new StringBuilder();
		textBuilder.append(selectedProduct.author).append("\n ");
		if (!AppUtils.isBlank(selectedProduct.tag)) {
			textBuilder.append(selectedProduct.tag).append("\n ");
		}
		return textBuilder.toString();
	}
	
	@Override
	public final void onLoadResult(ShelfList shelfList) {
		// A null list or any count other than 1 is treated as a failed load.
		if (shelfList == null || shelfList.count != 1) {
			// 21: loading more products failed
			if (handler != null) {
				handler.sendEmptyMessage(21);
			}
			return;
		}
		// New items go into the settings object's section list, the same list
		// FactoryProductPicsActivity indexes by position.
		factoryInfo.sections.addAll(shelfList.books);
		// visible becomes pageEnd, which marks that all products are loaded and the footer can go.
		factoryInfo.pageEnd = shelfList.visible;
		if (handler != null) {
			// 20: more products loaded
			handler.sendEmptyMessage(20);	
		}
	}
	
	/**
	 * Requests the next page of products from the server, or removes the
	 * footer once all products are loaded.
	 */
	public void loadMoreProduct(View v) {
		AppUtils.doNothing();
		// First branch requests the next page while nothing is loading and pages remain. Second
		// branch removes the footer, if still present, once pageEnd is set and nothing is loading.
		if (!loadingMore && !factoryInfo.pageEnd) {
			loadingMore = true;
			loadingText.setText(R.string.category_list_loading);
			// mode serves as the block id and layout as the start index of the next page.
			int blockId = factoryInfo.mode;
			int startIndex = factoryInfo.layout;
			GarvaVelManager.enqueueTask(new ApiRequest(41, ApiJson.buildIdPagedParams(blockId, startIndex), this, 7, blockId, startIndex, 0L));			
		} else if (!loadingMore && factoryInfo.pageEnd && 
				productList != null && 
				productList.getFooterViewsCount() > 0) {
			productList.removeFooterView(footerView);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.factory_list_sms: {
				// Sends only when a number is stored in note; the rows counter goes up either way
				// and is reset in onDestroy.
				if (!AppUtils.isBlank(factoryInfo.note)) {
					String body = "尊敬的" + factoryInfo.title + ",你好：";
					AppUtils.sendSms(getBaseContext(), factoryInfo.note, body);
				}
				factoryInfo.rows++;
				break;
			}
			case R.id.factory_list_settings: {
				showDialog(11);
				break;
			}
			case R.id.factory_list_share: {
				// The tapped button carries its product in its tag; that product stays selected
				// for the menu-item clicks that follow.
				selectedProduct = (BookEntry)v.getTag();
				int[] location = new int[2];
				v.getLocationInWindow(location);
				clickY = location[1];
				
				// Built once and reused; each menu item's click comes back to this onClick.
				if (menuDialog == null) {
					menuDialog = new Dialog(this, R.style.dialog);
					menuDialog.setContentView(R.layout.factory_share_entry_menu);
					LinearLayout menuItem = null;
					menuItem = (LinearLayout)menuDialog.findViewById(R.id.factory_share_weibo);
					menuItem.setOnClickListener(this);
					menuItem = (LinearLayout)menuDialog.findViewById(R.id.factory_share_tecent_weibo);
					menuItem.setOnClickListener(this);	
					menuItem = (LinearLayout)menuDialog.findViewById(R.id.factory_share_wechat);
					menuItem.setOnClickListener(this);
					menuItem = (LinearLayout)menuDialog.findViewById(R.id.factory_share_email);
					menuItem.setOnClickListener(this);
					menuItem = (LinearLayout)menuDialog.findViewById(R.id.factory_share_dxm);
					menuItem.setOnClickListener(this);
					menuItem = (LinearLayout)menuDialog.findViewById(R.id.factory_share_copy);
					menuItem.setOnClickListener(this);
				}
				
				// Shown before its window attributes are changed; setAttributes below then applies
				// the size and position.
				menuDialog.show();
				Window window = menuDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// Screen width minus the popup margin on both sides.
				lp.width = getWindowManager().getDefaultDisplay().getWidth()-
						2*getResources().getDimensionPixelSize(R.dimen.factory_share_popup_margin);
				
				int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				View menuContainer = menuDialog.findViewById(R.id.factory_share_menu_container);
				// A y of 0 centres the menu. A button in the upper half puts the menu below it
				// with the up background, offset by the margin and corrected for the status bar.
				// Otherwise the menu is anchored to the bottom, above the button. Example: on an
				// 800-pixel screen, y 300 picks the top branch, and y 600 picks the bottom one
				// with lp.y = content bottom - 600.
				if (clickY == 0) {
					lp.gravity = Gravity.CENTER;
					menuContainer.setBackgroundDrawable(popupDrawableDown);
				} else if (clickY < screenHeight/2) {
					int statusBarHeight = AppUtils.getStatusBarTop(this);
					lp.y = getResources().getDimensionPixelSize(R.dimen.factory_share_menu_margin_down)+
							clickY-statusBarHeight;
					lp.gravity = Gravity.TOP;
					menuContainer.setBackgroundDrawable(popupDrawableUp);
				} else {
					lp.y = AppUtils.getContentBottom(this)-clickY;
					lp.gravity = Gravity.BOTTOM;
					menuContainer.setBackgroundDrawable(popupDrawableDown);
				}
				
				window.setAttributes(lp);
				break;
			}
			case R.id.factory_share_weibo: {
				// downloadCount counts shares of this product and is zeroed in onDestroy.
				selectedProduct.downloadCount++;
				String shareText = buildShareText();
				shareToSinaWeibo(shareText, selectedProduct.url);
				menuDialog.dismiss();
				break;
			}
			case R.id.factory_share_tecent_weibo: {
				selectedProduct.downloadCount++;
				String shareText = buildShareText();
				shareToTencentWeibo(shareText, selectedProduct.url);
				menuDialog.dismiss();
				break;
			}
			case R.id.factory_share_wechat: {
				// Checks for the WeChat app package; without it, only a toast is shown.
				if (AppUtils.isPackageInstalled(this, "com.tencent.mm")) {
					// A non-blank cover selects a web-page share with cover and image; otherwise
					// an image share is used. Both add a suffix to the copy text.
					if (!AppUtils.isBlank(selectedProduct.cover)) {
						String copyText = buildCopyText() + getShareSuffix("手机", "");
						WXEntryActivity.shareWebpage(this, selectedProduct.title, copyText, selectedProduct.cover, selectedProduct.image);
					} else {
						String copyText = buildCopyText() + getShareSuffix("手机", "");
						WXEntryActivity.shareImage(this, selectedProduct.title, copyText, selectedProduct.image);
					}
				} else {
					Toast.makeText(this, R.string.we_chat_not_found, Toast.LENGTH_SHORT).show();
				}
				menuDialog.dismiss();
				break;
			}
			case R.id.factory_share_email: {
				if (!AppUtils.isBlank(selectedProduct.cover)) {
					shareByEmail(selectedProduct.title, selectedProduct.cover, selectedProduct.url);
				} else {
					String copyText = buildCopyText();
					shareTextByEmail(selectedProduct.title, copyText);	
				}
				menuDialog.dismiss();
				break;
			}
			case R.id.factory_share_dxm: {
				// With a blank cover nothing is sent, but the menu still closes.
				if (!AppUtils.isBlank(selectedProduct.cover)) {
					shareBySms(selectedProduct.title, selectedProduct.cover, selectedProduct.url);	
				}
				menuDialog.dismiss();
				break;
			}
			case R.id.factory_share_copy: {
				if (!AppUtils.isBlank(selectedProduct.cover)) {
					copyShareContent(selectedProduct.title, selectedProduct.cover, selectedProduct.url);
				} else {
					String copyText = buildCopyText();
					copyShareText(selectedProduct.title, copyText);
				}
				menuDialog.dismiss();
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_factory_list);
		
		dotNormalBitmap = AppUtils.decodeRawResource(this, R.drawable.factory_list_gallery_dot_normal);
		dotSelectedBitmap = AppUtils.decodeRawResource(this, R.drawable.factory_list_gallery_dot_selected);
		
		// The settings object holds the factory data, products and paging state used throughout
		// this class.
		factoryInfo = ((GarvaVelApplication)getApplication()).getSettings();
		// Decoded only while null, so a later instance reuses bitmaps an earlier one decoded.
		if (headerBitmap == null)
			headerBitmap = AppUtils.decodeRawResource(this, R.drawable.header_bg);
		if (headerDrawable == null) 
			headerDrawable = new BitmapDrawable(headerBitmap);
		if (bgBitmap == null) 
			bgBitmap = AppUtils.decodeRawResource(this, R.drawable.bg);
		if (bgDrawable == null) 
			bgDrawable = new BitmapDrawable(bgBitmap);
		
		if (popupBitmapDown == null) {
			popupBitmapDown = AppUtils.decodeRawResource(this, R.drawable.popup_bg);
			// The nine-patch drawable is made only when the decoded bitmap carries a nine-patch
			// chunk; otherwise it stays null and the popup container gets a null background.
			if (NinePatch.isNinePatchChunk(popupBitmapDown.getNinePatchChunk())) {
				popupDrawableDown = new NinePatchDrawable(popupBitmapDown, popupBitmapDown.getNinePatchChunk(), 
						new Rect(10, 20, 10, 20), null);
			}
		}
		if (popupBitmapUp == null) {
			popupBitmapUp = AppUtils.decodeRawResource(this, R.drawable.popup_up_bg);
			if (NinePatch.isNinePatchChunk(popupBitmapDown.getNinePatchChunk())) {
				popupDrawableUp = new NinePatchDrawable(popupBitmapUp, popupBitmapUp.getNinePatchChunk(), 
						new Rect(10, 20, 10, 20), null);
			}
		}
		
		productList = (ListView)findViewById(R.id.factory_list_product);
		productList.setDivider(null);
		productList.setOnItemClickListener(null);
		productAdapter = new ProductListAdapter(this, headerBitmap, handler);
		
		thumbnail = (ImageView)findViewById(R.id.factory_list_thumbnail);
		
		View headerView = LayoutInflater.from(this).inflate(R.layout.factory_list_header, null);
		RelativeLayout headerContainer = (RelativeLayout)headerView.findViewById(R.id.factory_list_header_container);
		headerContainer.setBackgroundDrawable(new BitmapDrawable(headerBitmap));
		
		gallery = (PictureGallery)headerView.findViewById(R.id.factory_list_gallery);
		galleryAdapter = new GalleryAdapter(this, factoryInfo.notes);
		gallery.setAdapter(galleryAdapter);
		gallery.setAnimationDuration(1000);
		gallery.setOnItemSelectedListener(new FactoryListItemSelectedListener(this));
		gallery.setOnItemClickListener(new FactoryListItemClickListener(this));
		gallery.setOnTouchListener(new FactoryListTouchListener(this));
		
		footerView = LayoutInflater.from(this).inflate(R.layout.factory_list_footer, null);
		loadingText = (TextView)footerView.findViewById(R.id.factory_list_loading_text);
		RelativeLayout loadingContainer = (RelativeLayout)footerView.findViewById(R.id.factory_list_loading_more_container);
		loadingContainer.setBackgroundDrawable(headerDrawable);
		// The footer is skipped once every page is loaded. Header and footer are added before
		// setAdapter, which older ListView versions require.
		if (!factoryInfo.pageEnd) {
			productList.addFooterView(footerView);
		}
		productList.addHeaderView(headerView);
		productList.setAdapter(productAdapter);
		
		ImageButton settings = (ImageButton)findViewById(R.id.factory_list_settings);
		settings.setOnClickListener(this);
		ImageButton sms = (ImageButton)findViewById(R.id.factory_list_sms);
		sms.setOnClickListener(this);
		
		topBar = (LinearLayout)findViewById(R.id.factory_list_top_bar);
		topBar.setBackgroundDrawable(bgDrawable);
		
		photos = new ImageHolder[]{
				factoryInfo.header,
				factoryInfo.footer,
				factoryInfo.body
		};
		
		photoViews = new ImageView[]{
				thumbnail
		};
		placeholderBitmaps = new Bitmap[3];
		if (factoryInfo != null) {
			photoViews[0].setTag(0);
			// Shows a cached bitmap that is still usable. Otherwise it shows the placeholder slot
			// and, if the holder's title is non-blank and count is not 1, starts a download with
			// title as the URL. Setting count to 1 marks the download as started, so a new
			// instance won't start it again.
			if (photos[0].image != null && photos[0].image.isRecycled() == false) {
				photoViews[0].setImageBitmap(photos[0].image);
			} else {
				photoViews[0].setImageBitmap(placeholderBitmaps[0]);
				if (AppUtils.isBlank(photos[0].title) == false && photos[0].count != 1) {
					photos[0].count = 1;
					new FactoryListImageTask(this).execute(photos[0].title);
				}
			}
		} else {
			photoViews[0].setImageBitmap(placeholderBitmaps[0]);
		}
		
		// Selects the first dot for the first gallery item.
		updateDots(galleryAdapter.getCount(), 0);
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog 11, opened by the settings button, is a message dialog filled from the
		// call_dialog strings.
		case 11:
			messageDialog = createMessageDialog();
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.factory_settings_dialog, null);
			messageDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			Window window = messageDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
			
			TextView title = (TextView)messageDialog.findViewById(R.id.dialog_message_title);
			TextView message = (TextView)messageDialog.findViewById(R.id.dialog_message_message);
			Button confirmButton = (Button)messageDialog.findViewById(R.id.dialog_confirm_btn);
			Button cancelButton = (Button)messageDialog.findViewById(R.id.dialog_cancel_btn);
			title.setText(R.string.call_dialog_title);
			message.setText(R.string.call_dialog_message);
			// The cancel-id button gets the yes label and dials; the confirm-id button gets the no
			// label and dismisses.
			cancelButton.setText(R.string.call_dialog_yes);
			cancelButton.setOnClickListener(new FactoryListDialListener(this));
			confirmButton.setText(R.string.call_dialog_no);
			confirmButton.setOnClickListener(new FactoryListDismissListener(this));
			dialog = messageDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}


	@Override
	protected void onDestroy() {
		// The subscription request is built from the counters before they are zeroed below, so
		// each visit reports its own counts.
		if (factoryInfo != null) {
			GarvaVelManager.enqueueTask(new ApiRequest(43, ApiJson.buildSubscriptionParams(factoryInfo), this));
			factoryInfo.columns = 0;
			factoryInfo.rows = 0;
			if (factoryInfo.sections != null) {
				for (int i=0; i<factoryInfo.sections.size(); i++) {
					factoryInfo.sections.get(i).score = 0;
					factoryInfo.sections.get(i).pageCount = 0;
					factoryInfo.sections.get(i).downloadCount = 0;
					factoryInfo.sections.get(i).rank = 0;
				}
			}
			if (factoryInfo.notes != null) {
				for (int i=0; i<factoryInfo.notes.size(); i++) {
					factoryInfo.notes.get(i).readTimes = 0;
				}
			}
		}
		super.onDestroy();
		/* Remove the views */
		gallery = null;
		if (galleryAdapter != null)
			galleryAdapter.release();
		galleryAdapter = null;
		handler = null;
		if (productAdapter != null)
			productAdapter.release();
		productAdapter = null;
		if (productList != null)
			productList.destroyDrawingCache();
		productList = null;
		// The static bitmaps are recycled and nulled here, so the next onCreate decodes them anew.
		AppUtils.recycleBitmap(bgBitmap);
		bgBitmap = null;
		bgDrawable = null;
		topBar = null;
		AppUtils.recycleBitmap(headerBitmap);
		headerBitmap = null;
		headerDrawable = null;
		thumbnail = null;
		photos = null;
		photoViews = null;
		placeholderBitmaps = null;
		// Frees the header, footer and body images that the thumbnail may have shown.
		if (factoryInfo != null) {
			if (factoryInfo.header != null) {
				factoryInfo.header.releaseBitmap();
			}
			if (factoryInfo.footer != null) {
				factoryInfo.footer.releaseBitmap();
			}
			if (factoryInfo.body != null) {
				factoryInfo.body.releaseBitmap();
			}
		}
		loadingText = null;
		footerView = null;
		// Cancels the share menu if it exists, so it isn't left attached to a destroyed activity.
		if (menuDialog != null) {
			menuDialog.cancel();
		}
		menuDialog = null;
		selectedProduct = null;
		AppUtils.recycleBitmap(popupBitmapDown);
		popupBitmapDown = null;
		popupDrawableDown = null;
		AppUtils.recycleBitmap(popupBitmapUp);
		popupBitmapUp = null;
		popupDrawableUp = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Message 78 is pending only while resumed: it is queued 3 seconds after each resume and
		// removed on pause. The hasMessages check in onResume keeps it from queueing a second
		// copy.
		if (handler != null && handler.hasMessages(78)) {
			handler.removeMessages(78);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (handler != null && !handler.hasMessages(78)) {
			handler.sendEmptyMessageDelayed(78, 3000L);
		}
	}
}
