/*
 * Pages a SeriesItem's items six at a time in a ViewPager, recycling at most four inflated page
 * views chosen by position % 4. getCount must run before instantiateItem, since it sets pageCount
 * and lastPageSize, which decide how many items the last page shows. instantiateItem reuses or
 * inflates a page view and moves the first item with a non-blank summary into slot 0. It then
 * fills text and visibility for each slot and paints slot 0's background from that item's bitmap,
 * or starts a BackgroundBitmapTask to fetch it. bindItemStats later refreshes the two counters of
 * a single slot, and release drops the pool and the other references.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.mq.model.ContentItem;
import com.mq.model.SeriesItem;

import java.util.ArrayList;
import java.util.Random;

public class CollectListAdapter extends PagerAdapter {
	/**
	 * Looks up the pooled view by position % poolSize and refreshes one slot's two counters from
	 * the item at itemIndex, using the same visibility rules as instantiateItem. It returns
	 * without change when the pool was released, when the pool has no view at that index yet, or
	 * when itemIndex is past the end of the list. The pooled view at that index is shared by every
	 * page with the same position % 4, so it shows whichever of them was bound last. Its arguments
	 * match the page position, slot and item index that instantiateItem gives each
	 * OpenContentClickListener.
	 */
	public final void bindItemStats(int position, int slot, int itemIndex){
		if(cachedViews == null || position % poolSize >= cachedViews.size())
			return;
		ModuleViewHolder holder = (ModuleViewHolder)((View)cachedViews.get(position % poolSize)).getTag();
		if(pageData == null || pageData.items == null || pageData.items.size() <= itemIndex)
			return;
		ContentItem item = (ContentItem)pageData.items.get(itemIndex);
		// createdAt is shown as a plain number in the footer; a zero or negative value hides the
		// footer but keeps its space, since INVISIBLE does not collapse the layout.
		if(item.createdAt > 0L){
			holder.footers[slot].setVisibility(View.VISIBLE);
			holder.counts[slot].setText((new StringBuilder()).append(item.createdAt).toString());
		} else{
			holder.footers[slot].setVisibility(View.INVISIBLE);
		}
		if(item.updatedAt > 0L){
			holder.rows[slot].setVisibility(View.VISIBLE);
			holder.tags[slot].setText(AppUtils.formatCount(item.updatedAt));
			return;
		}else{
			holder.rows[slot].setVisibility(View.INVISIBLE);
			return;
		}
	}

	/**
	 * The header variant and color are picked once per adapter, so every page it builds shares the
	 * same header style; seeding from the clock makes the pick differ between adapters.
	 */
	public CollectListAdapter(Context appContext, SeriesItem seriesItem, ArrayList holderList){
		poolSize = 4;
		// Row 0 holds the six slot container ids; rows 1 to 6 hold, per slot, the ids of children
		// looked up inside that container, so a repeated id in a row still finds a distinct view
		// in each container.
		viewIds = (new int[][] {
				new int[]{
						2131165744, 2131165745, 2131165746, 2131165747, 2131165748, 2131165749
				}, new int[]{
						2131165741, 2131165751, 2131165751, 2131165751, 2131165751, 2131165751
				}, new int[]{
						2131165740, 2131165752, 2131165752, 2131165752, 2131165752, 2131165752
				}, new int[]{
						2131165738, 2131165738, 2131165738, 2131165738, 2131165738, 2131165738
				}, new int[]{
						2131165739, 2131165739, 2131165739, 2131165739, 2131165739, 2131165739
				}, new int[]{
						2131165272, 2131165272, 2131165272, 2131165272, 2131165272, 2131165272
				}, new int[]{
						2131165737, 2131165737, 2131165737, 2131165737, 2131165737, 2131165737
				}
		});
		slotIndex = 0;
		colorIndex = 0;
		inflater = null;
		viewPager = null;
		counter = 0;
		cachedViews = new ArrayList();
		context = null;
		pageData = null;
		holders = null;
		pageCount = 0;
		lastPageSize = 6;
		pageIndicator = null;
		indicatorPage = 0;
		firstPageDataNotify = false;
		context = appContext;
		inflater = LayoutInflater.from(appContext);
		pageData = seriesItem;
		holders = holderList;
		Random random = new Random(System.currentTimeMillis());
		// slotIndex picks one of the four header ids and colorIndex one of the four colors, since
		// both arrays have length four.
		slotIndex = random.nextInt(slotIds.length);
		colorIndex = random.nextInt(slotColors.length);
	}

	/**
	 * Clears the view pool and drops the pager, holders list, inflater and data. bindItemStats
	 * checks for the null pool and returns, while instantiateItem dereferences pageData and
	 * inflater and so needs to run before this.
	 */
	public final void release(){
		if(cachedViews != null)
			cachedViews.clear();
		cachedViews = null;
		viewPager = null;
		holders = null;
		pageIndicator = null;
		inflater = null;
		pageData = null;
	}

	/**
	 * Before removing the page, hands slot 0's background bitmap to AppUtils.recycleBitmap and
	 * clears the background. That bitmap is the ContentItem's own image wrapped when the page was
	 * painted, so if it gets recycled, the next instantiateItem for that page sees isRecycled and
	 * reloads it. The view stays in cachedViews for reuse.
	 */
	public void destroyItem(View view, int i, Object object){
		ModuleViewHolder holder = (ModuleViewHolder)((View)object).getTag();
		if(holder != null){
			Drawable drawable = holder.views[0].getBackground();
			if(drawable instanceof BitmapDrawable){
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				AppUtils.recycleBitmap(bitmap);
				holder.views[0].setBackgroundDrawable(null);
				String message = (new StringBuilder("\u5220\u9664bitmap:")).append(i).append("bitmaprec:").append(bitmap).toString();
				AppUtils.doNothing();
			}
		}
		((ViewPager)view).removeView((View)object);
	}

	public void finishUpdate(View view){}

	/**
	 * Derives pageCount and lastPageSize from the item count at six items a page, and never
	 * reports fewer than one page, so an empty list still gets a page. Example: 14 items give
	 * lastPageSize 14 % 6 = 2 and pageCount 14 / 6 + 1 = 3; 12 items give pageCount 2 with
	 * lastPageSize 6; 0 items give pageCount 0 but a returned count of 1. With no data it returns
	 * the previously computed count.
	 */
	public int getCount(){
		if(pageData != null && pageData.items != null){
			int i = pageData.items.size();
			// Reset on every call so a count that divides evenly does not keep a short last page
			// left from an earlier call.
			lastPageSize = 6;
			if(i % lastPageSize == 0){
				pageCount = i / lastPageSize;
				if(pageCount == 0)
					return pageCount + 1;
				else
					return pageCount;
			}
			lastPageSize = i % lastPageSize;
			pageCount = i / 6 + 1;
		}
		if(pageCount == 0)
			return pageCount + 1;
		else
			return pageCount;
	}

	/**
	 * When firstPageDataNotify is set, returns -2 (POSITION_NONE) so the ViewPager drops each page
	 * and asks for new ones after notifyDataSetChanged; otherwise keeps the default answer.
	 */
	public int getItemPosition(Object object){
		if(firstPageDataNotify){
			String message = (new StringBuilder("getItemPosition===========object\uFF1A")).append(object).toString();
			AppUtils.doNothing();
			return -2;
		} else{
			return super.getItemPosition(object);
		}
	}

	public Object instantiateItem(View view, int position){
		String message = (new StringBuilder("instantiateItem===========isFirstPageDataNotify\uFF1A")).append(firstPageDataNotify).append("position:").append(position).toString();
		AppUtils.doNothing();
		viewPager = (ViewPager)view;
		// With items present a pooled six-slot page is built; an empty list falls to a separate
		// layout inflated anew on each call and never pooled.
		if(pageData.items != null && !pageData.items.isEmpty()){
			ModuleViewHolder holder = null;
			int count;
			// Only the last page index uses lastPageSize; with 14 items, position 2 shows 2 items
			// starting at index 12.
			if(pageCount - 1 == position)
				count = lastPageSize;
			else
				count = 6;
			int firstIndex = position * 6;
			int offset = 0;
			boolean imageItemFound = false;
			ArrayList pageItems = new ArrayList();
			// itemIndexes stays parallel to pageItems and keeps each slot's index in
			// pageData.items after the reordering. Example: if item 12 has a blank summary and
			// item 13 a non-blank one, pageItems becomes [13, 12] and itemIndexes [13, 12].
			ArrayList itemIndexes = new ArrayList();
			// the first item with an image url is moved to the front slot
			while(offset < count){
				ContentItem contentItem = (ContentItem)pageData.items.get(firstIndex + offset);
				if(!AppUtils.isBlank(contentItem.summary) && !imageItemFound){
					imageItemFound = true;
					pageItems.add(0, contentItem);
					itemIndexes.add(0, Integer.valueOf(firstIndex + offset));
				} else{
					pageItems.add(contentItem);
					itemIndexes.add(Integer.valueOf(firstIndex + offset));
				}
				offset++;
			}
			ContentItem firstItem = (ContentItem)pageItems.get(0);
			View currentView = null;
			// A new view is inflated only while the pool has no entry at position % 4, and it is
			// appended to the end of cachedViews.
			if(position % 4 >= cachedViews.size()){
				View newView = inflater.inflate(2130903166, null);
				holder = new ModuleViewHolder();
				int slot = 0;
				// All six slots are looked up on first inflation, so a fuller page can reuse the view.
				while(slot < 6){
					holder.views[slot] = newView.findViewById(viewIds[0][slot]);
					holder.titles[slot] = (TextView)holder.views[slot].findViewById(viewIds[1][slot]);
					holder.subtitles[slot] = (TextView)holder.views[slot].findViewById(viewIds[2][slot]);
					holder.rows[slot] = (LinearLayout)holder.views[slot].findViewById(viewIds[3][slot]);
					holder.tags[slot] = (TextView)holder.views[slot].findViewById(viewIds[4][slot]);
					holder.footers[slot] = (LinearLayout)holder.views[slot].findViewById(viewIds[5][slot]);
					holder.counts[slot] = (TextView)holder.views[slot].findViewById(viewIds[6][slot]);
					slot++;
				}
				newView.setTag(holder);
				// Every new holder is also appended to the list passed in by the caller, so that
				// list grows by one for each inflated view.
				holders.add(holder);
				String newViewMessage = (new StringBuilder("newsView == null,,,,,pos\uFF1A")).append(position).toString();
				AppUtils.doNothing();
				currentView = newView;
				cachedViews.add(newView);
			} else{
				View cachedView = (View)cachedViews.get(position % poolSize);
				holder = (ModuleViewHolder)cachedView.getTag();
				currentView = cachedView;
				String cachedViewMessage = (new StringBuilder("newsView ....pos:")).append(position).toString();
				AppUtils.doNothing();
				// The reused view may still carry the previous page's bitmap in slot 0, so it is
				// handed to AppUtils.recycleBitmap and cleared before rebinding, as destroyItem
				// does.
				Drawable drawable = holder.views[0].getBackground();
				if(drawable instanceof BitmapDrawable){
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					AppUtils.recycleBitmap(bitmap);
					holder.views[0].setBackgroundDrawable(null);
					String recycleMessage = (new StringBuilder("\u5220\u9664bitmap\uFF1ainstantiateItem")).append(position).append("bitmaprec:").append(bitmap).toString();
					AppUtils.doNothing();
				}
			}
			holder.index = position;
			holder.recycled = true;
			if(holder != null && currentView != null){
				int slot = 0;
				while(slot < pageItems.size()){
					// Each slot's view is tagged with its item id and gets a listener holding the
					// item, page, slot and list index.
					holder.views[slot].setTag(Long.valueOf(((ContentItem)pageItems.get(slot)).id));
					holder.views[slot].setOnClickListener(new OpenContentClickListener(this, (ContentItem)pageItems.get(slot), position, slot, (Integer)itemIndexes.get(slot)));
					slot++;
				}
				// The header picked in the constructor is made visible and shows the series title;
				// the fourth header id colors a separate view, the third colors the title text
				// itself, and the first two get no color.
				View slotView = currentView.findViewById(slotIds[slotIndex]);
				slotView.setVisibility(View.VISIBLE);
				holder.subtitleView = (TextView)slotView.findViewById(2131165324);
				holder.subtitleView.setText(pageData.title);
				if(slotIds[slotIndex] == 2131165757)
					currentView.findViewById(2131165760).setBackgroundColor(slotColors[colorIndex]);
				else
				if(slotIds[slotIndex] == 2131165756)
					holder.subtitleView.setBackgroundColor(slotColors[colorIndex]);
				holder.titleView = (TextView)currentView.findViewById(2131165750);
				// The counter reads position + 1 over pageCount, so position 1 of 3 pages shows
				// 2/3.
				holder.titleView.setText((new StringBuilder()).append(position + 1).append("/").append(pageCount).toString());
				// A title view remembered by an earlier call is rewritten with
				// indicatorPage/pageCount and forgotten; a view is remembered only when position
				// equals pageCount.
				if(pageIndicator != null){
					pageIndicator.setText((new StringBuilder()).append(indicatorPage).append("/").append(pageCount).toString());
					pageIndicator = null;
					indicatorPage = 0;
				}else
				if(position == pageCount)
				{
					pageIndicator = holder.titleView;
					indicatorPage = position;
				}
				slot = 0;
				while(slot < pageItems.size()){
					ContentItem contentItem = (ContentItem)pageItems.get(slot);
					TextView titleText = holder.titles[slot];
					TextView subtitleText = holder.subtitles[slot];
					titleText.setText(contentItem.title);
					// Slot 0 sits over the background image, so its texts get a black shadow.
					if(slot == 0){
						titleText.setShadowLayer(2.0F, 2.0F, 2.0F, 0xff000000);
						holder.tags[slot].setShadowLayer(2.0F, 2.0F, 2.0F, 0xff000000);
						holder.counts[slot].setShadowLayer(2.0F, 2.0F, 2.0F, 0xff000000);
					}
					subtitleText.setText(contentItem.url);
					if(slot == 5)
						titleText.setTextSize(20F);
					if(contentItem.updatedAt > 0L){
						holder.rows[slot].setVisibility(View.VISIBLE);
						holder.tags[slot].setText(AppUtils.formatCount(contentItem.updatedAt));
					} else{
						holder.rows[slot].setVisibility(View.INVISIBLE);
					}
					if(contentItem.createdAt > 0L){
						holder.footers[slot].setVisibility(View.VISIBLE);
						holder.counts[slot].setText((new StringBuilder()).append(contentItem.createdAt).toString());
					} else{
						holder.footers[slot].setVisibility(View.INVISIBLE);
					}
					slot++;
				}

				// A reused view may hold filled slots from an earlier, fuller page, so every slot
				// past this page's item count is cleared.
				if(pageItems.size() < 6 ){
					int start = pageItems.size();
					int end = 6;
					for (int emptySlot = start; emptySlot < end; emptySlot++) {
						holder.clearRow(emptySlot);
					}
				}

				View imageBg = holder.views[0];
				// A usable image becomes slot 0's background; a recycled one is dropped and its
				// status reset to 0, so the load below starts whenever a summary is present.
				if(firstItem.image != null){
					if(!firstItem.image.isRecycled()){
						imageBg.setBackgroundColor(context.getResources().getColor(2131230743));
						imageBg.setBackgroundDrawable(new BitmapDrawable(firstItem.image));
						String imageMessage = (new StringBuilder("\u6709\u56FE\uFF01\uFF01")).append(firstItem.title).append("icon:").append(firstItem.image).toString();
						AppUtils.doNothing();
					} else{
						imageBg.setBackgroundColor(context.getResources().getColor(2131230743));
						firstItem.image = null;
						firstItem.status = 0;
						String recycledMessage = (new StringBuilder("\u6709\u56FE\uFF01\uFF01\u5DF2\u7ECF\u91CA\u653E:")).append(firstItem.title).append(firstItem.image).toString();
						AppUtils.doNothing();
						// status 1 marks a BackgroundBitmapTask already started for this item, so
						// rebuilding the page before it finishes starts no second load; the
						// summary is the task's source and the background's layout size is passed
						// along.
						if(!AppUtils.isBlank(firstItem.summary) && firstItem.status != 1){
							String loadMessage = (new StringBuilder("\u65E0\u56FE\uFF01\uFF01\u5F00\u59CB\u52A0\u8F7D:title:")).append(firstItem.title).append("urL:").append(firstItem.summary).toString();
							AppUtils.doNothing();
							firstItem.status = 1;
							ViewGroup.LayoutParams layoutParams = imageBg.getLayoutParams();
							String sizeMessage = (new StringBuilder("imageBg:w:")).append(layoutParams.width).append("h:").append(layoutParams.height).toString();
							AppUtils.doNothing();
							(new BackgroundBitmapTask(this, imageBg, firstItem, layoutParams.width, layoutParams.height, position)).execute(new String[] {
									firstItem.summary
							});
						}
					}
				} else{
					// Without a bitmap, the background color depends on whether a summary exists
					// to load from.
					if(AppUtils.isBlank(firstItem.summary))
						imageBg.setBackgroundColor(context.getResources().getColor(2131230750));
					else
						imageBg.setBackgroundColor(context.getResources().getColor(2131230743));
					if(!AppUtils.isBlank(firstItem.summary) && firstItem.status != 1){
						String loadMessage = (new StringBuilder("\u65E0\u56FE\uFF01\uFF01\u5F00\u59CB\u52A0\u8F7D:title:")).append(firstItem.title).append("urL:").append(firstItem.summary).toString();
						AppUtils.doNothing();
						firstItem.status = 1;
						ViewGroup.LayoutParams layoutParams = imageBg.getLayoutParams();
						String sizeMessage = (new StringBuilder("imageBg:w:")).append(layoutParams.width).append("h:").append(layoutParams.height).toString();
						AppUtils.doNothing();
						(new BackgroundBitmapTask(this, imageBg, firstItem, layoutParams.width, layoutParams.height, position)).execute(new String[] {
								firstItem.summary
						});
					}
				}
				pageItems.clear();
			}
			// A pooled view may already be a child of the pager, and adding a view that already
			// has a parent throws IllegalStateException.
			if(viewPager.indexOfChild(currentView) < 0)
				viewPager.addView(currentView, null);
			return currentView;
		} else{
			View emptyView = inflater.inflate(2130903085, null);
			viewPager.addView(emptyView, null);
			return emptyView;
		}
	}

	/**
	 * Identity works because instantiateItem returns the page view itself as the page key.
	 */
	public boolean isViewFromObject(View view, Object object){
		return view == (View)object;
	}

	public void restoreState(Parcelable parcelable, ClassLoader classloader)
	{
	}

	public Parcelable saveState()
	{
		return null;
	}

	public void startUpdate(View view)
	{
	}

	private static final int slotIds[] = { 2131165754, 2131165755, 2131165756, 2131165757 };
	private static final int slotColors[];
	private final int viewIds[][];
	/**
	 * Size of the view pool; instantiateItem uses a literal 4 for the same modulus, so both must
	 * change together.
	 */
	private final int poolSize;
	private ArrayList cachedViews;
	Context context;
	int counter;
	private int colorIndex;
	private LayoutInflater inflater;
	private int indicatorPage;
	private boolean firstPageDataNotify;
	ArrayList holders;
	/**
	 * Item count of the last page, from 1 to 6, set by getCount.
	 */
	private int lastPageSize;
	private int pageCount;
	private SeriesItem pageData;
	/**
	 * Title view waiting to be rewritten by the next instantiateItem call, with indicatorPage as
	 * its page number.
	 */
	private TextView pageIndicator;
	private int slotIndex;
	private ViewPager viewPager;

	static {
		slotColors = (new int[] {
				Color.parseColor("#0F80CE"), Color.parseColor("#F7C720"), Color.parseColor("#11A228"), Color.parseColor("#847BFD")
		});
	}
}
