/*
 * Shows a book group's items as ViewPager pages of seven thumbnails, with a fixed header view at
 * position 0 and a fixed footer view at the last position. Three inflated grid views are reused,
 * so grid page n always uses view n % 3, and each view's holder records which page it last showed.
 * Because of that record, a page that comes back unchanged is re-added without rebinding. getCount
 * recomputes pageCount and lastPageSize, and instantiateItem calls it before reading them.
 * Uncached thumbnails become requests on one background loader thread that posts to a static
 * handler; cached ones go to a load task once per item.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavel.ui.R;
import com.mq.common.ImageItem;
import com.mq.model.Annotated;
import com.mq.model.BookGroup;

import java.util.ArrayList;
import java.util.Random;

public class ImageListAdapter extends PagerAdapter{
	/**
	 * Static and shared by every adapter instance. It is created lazily, seeded with the clock,
	 * the first time a page's title colour is chosen, and release sets it to null, so the next
	 * rebind creates a fresh one.
	 */
	public static Random random =null;
	private static final int colors[]=new int[]{Color.parseColor("#0F80CE"),Color.parseColor("#F7C720"),Color.parseColor("#11A228"),Color.parseColor("#847BFD")};
	
	private LayoutInflater inflater;
	/**
	 * Static, so every loader thread created by any instance of this adapter delivers its results
	 * to this same handler.
	 */
	static  Handler loaderHandler = new ImageListHandler();
	private BookGroup data = null;
	/**
	 * Both values are written only by getCount. lastPageSize is the number of items on the final
	 * grid page, from 1 to 7 when there are items.
	 */
	private int pageCount = 0;
	private int lastPageSize = 7;
	/**
	 * Holds exactly three grid views, indexed by pageNo % 3, each tagged with its
	 * ImageGroupHolder. It becomes null after release.
	 */
	ArrayList pageViews = new ArrayList();
	private View firstPage = null;
	private TextView firstPageTitle = null;
	private ImageView firstPageImage;
	private TextView firstPageTitleView;
	
	private View lastPage = null;
	private TextView lastPageTitle;
	private ImageView lastPageImage;
	private BitmapLoaderThread loader = null;
	
	private Bitmap placeholderBitmap;
	private View.OnClickListener clickListener;
	/**
	 * When true, instantiateItem rebinds a page even if its view already shows that page.
	 */
	boolean forceReload = false;
	
	private ViewPager pager;
	
	public ImageListAdapter(Context context,ViewPager pager,BookGroup data,Bitmap placeholderBitmap){
		this.pager = pager;
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.placeholderBitmap = placeholderBitmap;
		lastPage = inflater.inflate(R.layout.image_grid_last_page, null);
		lastPageTitle = (TextView) lastPage.findViewById(R.id.label);
		lastPageImage = (ImageView) lastPage.findViewById(R.id.icon);
		
		firstPage = inflater.inflate(R.layout.image_grid_first_page, null);
		
		firstPageTitle = (TextView) firstPage.findViewById(R.id.title2);
		firstPageTitleView = (TextView) firstPage.findViewById(R.id.label);
		firstPageImage = (ImageView) firstPage.findViewById(R.id.icon);
		
		View pageView;
		ImageGroupHolder holder;
		
		// Page n uses view n % 3, so any three consecutive grid pages get three distinct views.
		for (int i = 0; i < 3; i++) {
			pageView = inflater.inflate(R.layout.image_grid_page, null);
			
			holder = new ImageGroupHolder();
			/* all ids but the last one belong to the thumbnails, the last one to the page title */
			for (int j = 0; j < ImageGridIds.ITEM_IDS.length - 1; j++) {
				holder.images[j] = (ImageView) pageView.findViewById(ImageGridIds.ITEM_IDS[j]);
			}
			holder.titleView = (TextView) pageView.findViewById(ImageGridIds.ITEM_IDS[ImageGridIds.ITEM_IDS.length - 1]);
			holder.subtitleView = (TextView) pageView.findViewById(ImageGridIds.PAGE_LABEL_ID);
			// Every thumbnail starts on the placeholder until the loader or a load task supplies
			// the real image.
			holder.setBitmap(this.placeholderBitmap);
			pageView.setTag(holder);
			pageViews.add(pageView);
		}
		
	}
	
	/**
	 * 释放资源
	 */
	public final void release(){
		// The loader queue is cleared before the holders are reset, so no queued request is still
		// aimed at a holder being emptied.
		cancelLoader();
		
		View pageView;
		ImageGroupHolder holder;
		
		for (int i = 0; i < pageViews.size(); i++) {
			pageView = (View) pageViews.get(i);
			holder = (ImageGroupHolder) pageView.getTag();
			
			holder.reset();
		}
		// After this pageViews is null, so clearPathCache and instantiateItem for grid pages must
		// not be called on this adapter again.
		pageViews.clear();
		pageViews = null;
		
		lastPage = null;
		lastPageImage = null;
		firstPageTitleView = null;
		firstPageImage = null;
		firstPageTitle = null;
		firstPage = null;
		// This clears the Random shared by all instances, not just this one's.
		random = null;
	}
	/* moves the pending load requests of every item on the given page forward, so they load next */
	private void loadPages(int selected){
		// Page selected covers item indexes selected*7 to selected*7+6. For example, page 2
		// moves requests 20 down to 14 forward.
		if (loader != null && loader.isAlive()) {
			for (int i = ((selected+1) * 7) - 1; i >= selected  * 7; i--) {
				loader.prioritizeRequest(i);
			}
		}
	}
	/**
	 * @param state
	 */
	public final void setFooterState(int state){
		// Only states 1 and 2 change the last page; other values are ignored. After release the
		// views are null, so the call does nothing.
		if(lastPageTitle!=null&&lastPageImage!=null)
		switch (state) {
		case 1:
			lastPageImage.setImageResource(R.drawable.up_icon);
			lastPageTitle.setText(R.string.more_tips);
			break;
		case 2:
			lastPageImage.setImageResource(R.drawable.down_icon);
			lastPageTitle.setText(R.string.down_tips);
			break;

		default:
			break;
		}
	}
	/**
	 * 设置点击监听器
	 * @param listener
	 */
	public final void setClickListener(View.OnClickListener listener){
		clickListener = listener;
	}
	/**
	 * 重置标题
	 * @param title
	 */
	public final void setFirstTitle(String title){
		if(firstPage!=null&&firstPageTitle!=null)
			firstPageTitle.setText(title);
	}
	/**
	 * 设置是否强制重新加载
	 * @param force
	 */
	public final void setForceReload(boolean force){
		forceReload = force;
	}
	/**
	 * @param state
	 */
	public final void setHeaderState(int state){
		// States 1 to 3 set the header icon and text, and any other value is ignored. After
		// release the views are null and the call does nothing.
		if(firstPageTitleView!=null&&firstPageImage!=null)
		switch (state) {
		case 1:
			firstPageImage.setImageResource(R.drawable.down_icon);
			firstPageTitleView.setText(R.string.refresh_tips);
			break;
		case 2:
			firstPageImage.setImageResource(R.drawable.up_icon);
			firstPageTitleView.setText(R.string.down_tips);
			break;
		case 3:
			firstPageImage.setImageResource(R.drawable.down_icon);
			firstPageTitleView.setText(R.string.no_more_tips);
			break;

		default:
			break;
		}
	}
	/**
	 * Forgets which page each recycled view shows, so every page binds and loads its images again.
	 */
	public final void clearPathCache(){
		// No page number is negative, so -1 never equals pageNo, and the next instantiateItem for
		// each view takes the rebind branch.
		for (int i = 0; i < pageViews.size(); i++) {
			((ImageGroupHolder) ((View) pageViews.get(i)).getTag()).selected = -1;
		}
	}
	/**
	 * 关闭线程
	 * @return
	 */
	public final boolean cancelLoader(){
		// Returns whether the thread was still running. Setting loader to null makes the next
		// uncached request create a new thread.
		boolean loaderRunning = false;
		if (loader != null) {
			loaderRunning = loader.isAlive();
			loader.clearQueue();
		}
		loader = null;
		return loaderRunning;
	}
	/**
	 * Views are never removed here. Instead instantiateItem detaches a view before adding it
	 * again, so a reused view never has two parents.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		  // Example: 15 items gives 15 % 7 = 1, so lastPageSize is 1 and pageCount is 3, and the
		  // method returns 5 (header, three grids, footer). With 14 items it gives pageCount 2 and
		  // lastPageSize 7. With null data the previous values are kept, and with zero items it
		  // returns 2.
		  if (data != null && data.items != null) {
             final int size = data.items.size();
             // lastPageSize is reset on every call so that an earlier partial size does not remain
             // once the count becomes a multiple of 7.
             lastPageSize = 7;
             if (size % 7 == 0) {
            	 pageCount = size / 7;
             } else {
            	 lastPageSize = size % 7;
                 pageCount = size / 7 + 1;
             }
		}
			
        return pageCount + 2;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager re-instantiate every page after a data change. The
		// holder's selected check then decides whether real rebinding is needed.
		return POSITION_NONE;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView;
		// The footer is tested first. With no items the count is 2, so position 1 is the footer
		// and position 0 is the header.
		if (position == getCount() - 1) {
			if (container.indexOfChild(lastPage) >= 0) {
               ((ViewPager) container).removeView(this.lastPage);  
            }  
			container.addView(this.lastPage);
			pageView = this.lastPage;
		} else if (position == 0) {
			if (container.indexOfChild(this.firstPage) >= 0) {
				((ViewPager) container).removeView(this.firstPage);
            }  
			container.addView(this.firstPage);
			pageView = this.firstPage;
		} else {
			final int pageNo = position - 1;
			// Example: with 15 items, pageNo 2 is the last page and holds 1 item, while pages 0
			// and 1 hold 7 each.
			int pageItemCount = this.pageCount == pageNo +1 
					? this.lastPageSize
							: 7;
					
			pageView = (View) this.pageViews.get(pageNo % 3);
			if (container.indexOfChild(pageView) >= 0) {
               ((ViewPager) container).removeView((View) pageView);
            }
            
			ImageGroupHolder holder = (ImageGroupHolder) pageView.getTag();
			if (holder.selected != pageNo || forceReload) {
				/* go to restore the content of current page */
				holder.setBitmap(this.placeholderBitmap);
				// The title colour changes only when the page changes, so a forced reload of the
				// same page keeps its colour.
				if(holder.selected != pageNo){
					TextView title = holder.titleView;
					if (random == null) {
						random = new Random(System.currentTimeMillis());
					}
					title.setBackgroundColor(colors[random.nextInt(colors.length)]);
				}
				// Example: pageNo 2 with 1 item gives indexStart 14 and indexEnd 15, so only item
				// 14 is bound.
				final int indexStart = pageNo * 7;
				final int indexEnd = indexStart + pageItemCount;
				ArrayList pending = new ArrayList();
				for (int i = indexStart; i < indexEnd; i++) {
					pending.add((Annotated)this.data.items.get(i));
              }
				
				if (pageItemCount < 7) {
					/* clear up remaining placers on the last page */
					for (int i = pageItemCount; i < 7; i++) {
						holder.images[i].setImageBitmap(null);
					}
				}
				 
				holder.selected = pageNo;
				holder.titleView.setText(this.data.title);
				// Example: pageNo 2 with getCount() returning 5 gives "3/3", because the header
				// and footer are excluded from the total.
				holder.subtitleView.setText(new StringBuilder().append(pageNo+1).append("/").append(getCount()-2).toString());
				ImageView ivRefresh = (ImageView) pageView.findViewById(R.id.refresh);
				ivRefresh.setClickable(true);
				ivRefresh.setOnClickListener(new RefreshClickListener(this));
				/* let's make all items clickable */
				for (int i = 0; i < holder.images.length; i++) {
					if (holder.images[i] != null) {
						holder.images[i].setClickable(true);
						holder.images[i].setOnClickListener(clickListener);
					}
				}
				/* find the next view and create a request job for image loader */
				for (int slotIndex = pending.size() - 1; slotIndex >= 0; slotIndex--) {
					Annotated item = (Annotated) pending.get(slotIndex);
					
					// The image cache is looked up by the item's author string.
					if (!ImageItem.isCached(item.author)) {
						ImageLoadRequest request = new ImageLoadRequest((indexStart+slotIndex), 
																	holder,item.author);
						
						// A Java Thread can be started only once, so a loader that has stopped is
						// replaced rather than restarted.
						if (loader == null) {
							loader = new BitmapLoaderThread(loaderHandler);
						} else if (!loader.isAlive()) {
							loader.clearQueue();
							loader = new BitmapLoaderThread(loaderHandler);
						}
						loader.addRequest(request);
						if (!loader.isAlive()) {
							loader.start();
						}
					}else{//isCached
						// count 1 marks a cached item that has already been handed to a load task,
						// so a later rebind does not start another task for it.
						if(item.count!=1){
							new ImageListLoadTask(this, new ImageLoadRequest((indexStart+slotIndex), 
									holder,item.author),item).execute(new String[]{item.author});
							item.count = 1;
						}
					}
				}
				// The current pager position minus one is the grid page in view. Its requests are
				// moved ahead of those just queued for neighbouring pages.
				loadPages(pager.getCurrentItem()-1);
				container.addView(pageView);
			} else {
				/*the contents of the page selected remain unchanged*/
				holder.subtitleView.setText(new StringBuilder().append(pageNo+1).append("/").append(getCount()-2).toString());
				
				container.addView(pageView);
			}
		}
		
		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the page view itself, so an identity check is
		// enough.
		return view == object;
	}
}
