/*
 * Shows a book group's items as ViewPager pages of five entries, each with a title label,
 * thumbnail and overlay, between a fixed header at position 0 and a fixed footer at the last
 * position. Three page views are reused by pageNo % 3, and each holder's rowIndex records the page
 * it last showed, so an unchanged page skips rebinding. getCount sets pageCount and lastPageSize
 * before instantiateItem reads them. Uncached thumbnails are queued as requests on a background
 * loader thread posting to a static handler, while cached ones go once to a load task. Each entry
 * container is tagged with its item's absolute index, so the shared click listener can tell which
 * item was tapped.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.Annotated;
import com.mq.model.BookGroup;

import java.util.ArrayList;

public class ImageNewsListAdapter extends PagerAdapter {
	/**
	 * Static and shared by all instances. The first constructor decodes it, and release recycles
	 * it and sets it to null, so the next constructor decodes it again.
	 */
	private static  Bitmap placeholderBitmap = null;
	private LayoutInflater inflater;
	private BookGroup data = null;
	private int pageCount = 0;
	private int lastPageSize = 5;
	ArrayList pageViews = new ArrayList();
	private View firstPage = null;
	private TextView firstPageTitle = null;
	private ImageView firstPageImage;
	private TextView firstPageTitleView;
	
	private View lastPage = null;
	private TextView lastPageTitle;
	private ImageView lastPageImage;
	private BitmapLoaderThread loader = null;
	Context context;
	
	private View.OnClickListener clickListener;
	boolean forceReload = false;
	
	/**
	 * This instance's bitmap is shown in every thumbnail until real images arrive.
	 */
	private Bitmap bitmap;
    ViewPager pager;
	
	/**
	 * Static, so loader threads from every instance deliver to this one handler.
	 */
	static  Handler loaderHandler = new BitmapDeliveryHandler();
	/**
	 * Row 0 holds the slot container ids. Rows 1 and 2 repeat one label id and one image id, each
	 * looked up inside a different container, so they resolve to different views.
	 */
	private final int[][] ids = new int[][]{
			new int[]{R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5},
			new int[]{R.id.item_title, R.id.item_title, R.id.item_title, R.id.item_title, R.id.item_title},
			new int[]{R.id.image, R.id.image, R.id.image, R.id.image, R.id.image}
			};
	public ImageNewsListAdapter(Context context,ViewPager pager,BookGroup data,Bitmap bitmap){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.bitmap = bitmap;
		this.pager = pager;
		if(placeholderBitmap == null) placeholderBitmap = AppUtils.decodeRawResource(context, R.drawable.default_thumbnail);
		
		lastPage = inflater.inflate(R.layout.image_grid_last_page, null);
		
		lastPageTitle = (TextView) lastPage.findViewById(R.id.label);
		lastPageImage = (ImageView) lastPage.findViewById(R.id.icon);
		
		firstPage = inflater.inflate(R.layout.image_grid_first_page, null);
		firstPageTitle = (TextView) firstPage.findViewById(R.id.title2);
		firstPageTitleView = (TextView) firstPage.findViewById(R.id.label);
		firstPageImage = (ImageView) firstPage.findViewById(R.id.icon);
		
		View pageView;
		GridItemHolder holder;
		
		for (int i = 0; i < 3; i++) {
			pageView = inflater.inflate(R.layout.image_news_item, null);
			
			holder = new GridItemHolder();
			// Slot j finds its container by ids[0][j], then its label, thumbnail and overlay
			// inside that container.
			for (int j = 0; j < holder.containers.length; j++) {
				holder.containers[j] = (View) pageView.findViewById(ids[0][j]);
				holder.labels[j] = (TextView) holder.containers[j].findViewById(ids[1][j]);
				holder.thumbnails[j] = (ImageView) holder.containers[j].findViewById(ids[2][j]);
				holder.overlays[j] =  (ImageView) holder.containers[j].findViewById(R.id.tick_overlay);
			}
			holder.titleView = (TextView) pageView.findViewById(R.id.title);
			holder.subtitleView = (TextView) pageView.findViewById(R.id.page_index);
			holder.showBitmaps(this.bitmap);
			pageView.setTag(holder);
			
			pageViews.add(pageView);
			
		}
		
		
	}
	

	/* moves the pending load requests of every item on the given page forward, so they load next */
	private void loadPages(int selected){
		if (loader != null && loader.isAlive()) {
			// Page selected covers item indexes selected*5 to selected*5+4. For example, page 3
			// moves requests 19 down to 15 forward.
			for (int i = ((selected+1) * 5) - 1; i >= selected  * 5; i--) {
				loader.prioritizeRequest(i);
			}
		}
	}
	
	/**
	 * After this pageViews and the static placeholder are null, so clearPathCache and
	 * instantiateItem for grid pages must not run again.
	 */
	public final void release(){
		cancelLoader();
		
		View pageView;
		GridItemHolder holder;
		
		for (int i = 0; i < pageViews.size(); i++) {
			pageView = (View) pageViews.get(i);
			holder = (GridItemHolder) pageView.getTag();
			
			holder.showBitmaps(null);
			
			holder.titleView = null;
			holder.subtitleView = null;
			
			for (int j = 0; j < holder.containers.length; j++) {
				holder.containers[j] = null;
			}
			for (int j = 0; j < holder.thumbnails.length; j++) {
				holder.thumbnails[j] = null;
			}
			for (int j = 0; j < holder.overlays.length; j++) {
				holder.overlays[j]= null;
			}
			for (int j = 0; j < holder.labels.length; j++) {
				holder.labels[j] = null;
			}
			holder.recycled = false;
		}
		pageViews.clear();
		pageViews = null;
		
		lastPage = null;
		// The recycled placeholder is the one shared by every instance.
		AppUtils.recycleBitmap(placeholderBitmap);
		placeholderBitmap = null;
		firstPageTitle = null;
		firstPage = null;
		lastPageImage = null;
		firstPageTitleView = null;
		firstPageImage = null;
	}
	/**
	 * States 1 and 2 set the footer icon and text, and any other value is ignored. After release
	 * both views are null and the call does nothing.
	 */
	public final void setFooterState(int state){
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
	public final void setClickListener(View.OnClickListener listener){
		clickListener = listener;
	}
	public final void setFirstTitle(String title){
		if(firstPage!=null&&firstPageTitle!=null)
			firstPageTitle.setText(title);
	}
	public final void setForceReload(boolean force){
		forceReload = force;
	}
	/**
	 * States 1 to 3 set the header, other values are ignored, and the call does nothing once
	 * release has cleared the views.
	 */
	public final void setHeaderState(int state){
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
		// rowIndex -1 never matches a page number, so each view is rebound the next time it is
		// instantiated.
		for (int i = 0; i < pageViews.size(); i++) {
			((GridItemHolder) ((View) pageViews.get(i)).getTag()).rowIndex = -1;
		}
	}
	/**
	 * Returns whether the thread was running, then drops it so the next uncached request starts a
	 * new one.
	 */
	public final boolean cancelLoader(){
		boolean loaderRunning = false;
		if (loader != null) {
			loaderRunning = loader.isAlive();
			loader.clearQueue();
		}
		loader = null;
		return loaderRunning;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	@Override
	public int getCount() {
		// Example: 12 items gives 12 % 5 = 2, so lastPageSize is 2 and pageCount is 3, and the
		// method returns 5. Exactly 10 items gives pageCount 2 with lastPageSize 5. Zero items
		// returns 2.
		if (data != null && data.items != null) {
            final int size = data.items.size();
            lastPageSize = 5;
            if (size % 5 == 0) {
           	 pageCount = size / 5;
            } else {
           	 lastPageSize = size % 5;
                pageCount = size / 5 + 1;
            }
		}
			
		return pageCount + 2;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager re-instantiate every page after a data change. rowIndex
		// then decides whether to rebind.
		return POSITION_NONE;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView;
		// The footer is tested first, so with no items position 1 is the footer.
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
			// Example: 12 items with pageNo 2 gives 2 items on this page. Every earlier page holds
			// 5.
			int pageItemCount = this.pageCount == pageNo +1 
					? this.lastPageSize
							: 5;
					
			pageView = (View) this.pageViews.get(pageNo % 3);
			// A View can have only one parent, so the reused view is detached from any earlier
			// position first.
			if (container.indexOfChild(pageView) >= 0) {
	               ((ViewPager) container).removeView((View) pageView);
	        }
			GridItemHolder holder = (GridItemHolder) pageView.getTag();
			
			if (holder.rowIndex != pageNo || forceReload) {
				/* go to restore the content of current page */
				holder.showBitmaps(this.bitmap);
				// Example: pageNo 2 with 2 items gives indexStart 10 and indexEnd 12.
				final int indexStart = pageNo * 5;
				final int indexEnd = indexStart + pageItemCount;
				ArrayList pending = new ArrayList();
				for (int i = indexStart; i < indexEnd; i++) {
					pending.add((Annotated)this.data.items.get(i));
                }
				
				if (pageItemCount < 5) {
					/* clear up remaining placers on the last page */
					for (int i = pageItemCount; i < 5; i++) {
						// On a partial last page the slots past the final item are hidden, so a
						// reused view does not show entries from another page.
						holder.containers[i].setVisibility(View.INVISIBLE);
					}
				}
				 
				holder.rowIndex = pageNo;
				holder.titleView.setText(this.data.title);
				
				// slotIndex here stores the number of filled slots on the page.
				holder.slotIndex = pageItemCount;
				holder.subtitleView.setText(new StringBuilder().append(pageNo+1).append("/").append(getCount()-2).toString());
				
				/* let's make all items clickable */
				for (int i = 0; i < holder.containers.length; i++) {
					// The tag is the absolute item index: page 2, slot 1 is tagged 11. Every slot
					// is tagged, including hidden ones.
					holder.containers[i].setTag(indexStart+i);
					holder.containers[i].setClickable(true);
					holder.containers[i].setOnClickListener(clickListener);
					// Each overlay is reset to the shared static placeholder.
					holder.overlays[i].setImageBitmap(placeholderBitmap);
				}
				ImageView ivRefresh = (ImageView) pageView.findViewById(R.id.news_refresh);
				ivRefresh.setClickable(true);
				ivRefresh.setOnClickListener(new RefreshClickListener2(this));
				
				ImageView ivClose = (ImageView)pageView.findViewById(R.id.CloseImage);
				ivClose.setClickable(true);
				ivClose.setOnClickListener(new CloseClickListener(this));
				
				/* find the next view and create a request job for image loader */
				for (int slotIndex = pending.size() - 1; slotIndex >= 0; slotIndex--) {
					Annotated item = (Annotated) pending.get(slotIndex);
					holder.labels[slotIndex].setText(item.title);
					
					// The image cache is looked up by the item's author string, which the request
					// also loads.
					if (!ImageItem.isCached(item.author)) {
						ImageLoadRequest request = new ImageLoadRequest((indexStart+slotIndex), 
																	holder,item.author);
						
						if (loader == null) {
							loader = new BitmapLoaderThread(loaderHandler);
						} else if (!loader.isAlive()) {
							
							// A stopped Thread cannot be restarted, so it is replaced by a new
							// loader.
							loader = new BitmapLoaderThread(loaderHandler);
							
						}
						loader.addRequest(request);
						if (!loader.isAlive()) {
							
							
							loader.start();
							
						}
					}else{//isCached
						
						// count 1 marks a cached item already handed to a load task, so it is not
						// handed over twice.
						if(item.count!=1){
							new ImageNewsListLoadTask(this, new ImageLoadRequest((indexStart+slotIndex), 
									holder,item.author),item).execute(new String[]{item.author});
							item.count = 1;
						}
					}
				}
				// The pager position minus one is the grid page in view, and its five request ids
				// are moved ahead of others in the queue.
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
		// instantiateItem returns the page view itself, so identity decides the match.
		return view == object;
	}
}
