/*
 * Shows a magazine's content items in a ViewPager, six per page, with a header page at position 0
 * and an end page after the last content page. getCount derives the page count and the size of the
 * last page, which instantiateItem relies on. instantiateItem builds each content page from a pool
 * of at most four inflated views, each tagged with a ModuleViewHolder, binds titles, counters and
 * click listeners, and starts a MagazineCoverLoadTask for the lead item's cover when one is
 * needed. setRefreshing makes getItemPosition drop every page so all are rebuilt, and bindCounts
 * refreshes the counters of a page already in the pool.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.model.ContentItem;
import com.mq.model.SeriesItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * 电子杂志列表适配器
 */
public class MagazineListAdapter extends PagerAdapter {
	
	/**
	 * Ids of four footer variants; the constructor picks one index at random, and every content
	 * page shows that one variant.
	 */
	private static final int[] icons = {
		R.id.flag_news,
		R.id.flag_cloud,
		R.id.flag_book,
		R.id.flag_ant
	};
	
	/**
	 * Chosen independently of the icon; it is applied only to the flag_ant bar or the flag_book
	 * name.
	 */
	private static final int[] colors = {
		Color.parseColor("#0F80CE"),
		Color.parseColor("#F7C720"),
		Color.parseColor("#11A228"),
		Color.parseColor("#847BFD")
	};
	
	/**
	 * Content page p uses pool slot (p - 1) % 4, so pages 1 and 5 share one view; bindCounts uses
	 * position % 4, which matches that slot when it is given the zero-based page number.
	 */
	private final int poolSize = 4;
	/**
	 * Grows in slot order as content pages are first built, and is later reused instead of
	 * inflating again.
	 */
	private ArrayList pageViews = null;// 当前列表界面集合
	/* 活动环境 */
	Context context = null;
	SeriesItem magazine = null; // 杂志
	/**
	 * Caller-supplied list; a holder is appended only when its view is first inflated, not when a
	 * pooled view is reused.
	 */
	ArrayList holders = null;
	/**
	 * Recomputed by getCount and keeps its old value while the magazine or its items are null.
	 */
	private int pageCount = 0;
	
	/**
	 * Items on the last page, from 1 to 6; for 14 items there are 3 pages and the last holds 2.
	 */
	private int lastPageSize = 6;
	
	/* 页码 */
	private TextView pendingIndicator = null;
	/**
	 * Page number written into pendingIndicator the next time a content page is bound.
	 */
	private int pendingIndicatorPage = 0;
	/**
	 * True only while setRefreshing's notifyDataSetChanged call runs.
	 */
	private boolean refreshing = false; // 是否正在刷新中标志
	
	/* 布局填充器 */
	private LayoutInflater inflater;
	// 电子杂志标题
	private String title = null;
	
	/**
	 * Rows are view kinds (cell, title, subtitle, row, tag, footer, count) and columns are the six
	 * cells; ids after the first row are looked up inside that cell, so one id can repeat across a
	 * row.
	 */
	private final int[][] viewIds = {
		{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6},
		{R.id.title1, R.id.flag_title, R.id.flag_title, R.id.flag_title, R.id.flag_title, R.id.flag_title},
		{R.id.title2, R.id.flag_subtitle, R.id.flag_subtitle, R.id.flag_subtitle, R.id.flag_subtitle, R.id.flag_subtitle},
		{R.id.row1, R.id.row1, R.id.row1, R.id.row1, R.id.row1, R.id.row1},
		{R.id.updatedAt1, R.id.updatedAt1, R.id.updatedAt1, R.id.updatedAt1, R.id.updatedAt1, R.id.updatedAt1},
		{R.id.footer1, R.id.footer1, R.id.footer1, R.id.footer1, R.id.footer1, R.id.footer1},
		{R.id.createdAt1, R.id.createdAt1, R.id.createdAt1, R.id.createdAt1, R.id.createdAt1, R.id.createdAt1},
	};
	
	/* 底部排版样式 */
	private int iconIndex = 0;
	private int colorIndex = 0;
	
	private boolean unused = false;
	
	int currentPosition = 0;
	
	/**
	 * After this, bindCounts returns at once because pageViews is null.
	 */
	public final void recycle() {
		pageViews.clear();
		pageViews = null;
		viewPager = null;
		holders = null;
		endView = null;
	}
	
	/**
	 * 加载更多
	 */
	public final void setFooterState(int state) {
		// Runs only while an end page exists and endVisible is set; states other than 0, 1 and 2
		// change nothing, and state 2 keeps the current arrow.
		if (!endVisible || endView == null) {
			return;
		}
		
		TextView txtLoading = (TextView) endView.findViewById(R.id.loading);
		ImageView imagArrow = (ImageView) endView.findViewById(R.id.arrow);
		
		if (state == 0) {
			imagArrow.setImageResource(R.drawable.arrow_down_mf);
			
			txtLoading.setText(R.string.txt_pull_down_to_refresh);
		} else if (1 == state) {
			imagArrow.setImageResource(R.drawable.arrow_up_mf);
			
			txtLoading.setText(R.string.txt_pushup_to_more);
		} else if (2 == state) {
			txtLoading.setText(R.string.txt_loading);
		}
	}
	
	/**
	 * i is the cell slot and index is the item's place in magazine.items; both are needed because
	 * instantiateItem may move an item into slot 0, so the slot and the list index can differ.
	 */
	public final void bindCounts(int position, int i, int index) {
		if (pageViews == null) {
			return;
		}
		
		if (position % poolSize >= pageViews.size()) {
			return;
		}
		
		ModuleViewHolder holder = (ModuleViewHolder) ((View) pageViews.get(position % poolSize)).getTag();
		if (magazine == null || magazine.items == null || magazine.items.size() <= index) {
			return;
		}
		
		ContentItem item = (ContentItem) magazine.items.get(index);
		// createdAt drives the footer count, and updatedAt drives the row tag through formatCount;
		// zero or negative hides the part but keeps its space.
		long count = item.createdAt;
		if (count > 0) {
			holder.footers[i].setVisibility(View.VISIBLE);
			holder.counts[i].setText(count + "");
		} else {
			holder.footers[i].setVisibility(View.INVISIBLE);
		}
		
		long total = item.updatedAt;
		if (total > 0) {
			holder.rows[i].setVisibility(View.VISIBLE);
			holder.tags[i].setText(AppUtils.formatCount(total));
		} else {
			holder.rows[i].setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public int getCount() {
		// Example: 14 items gives pageCount 3 and lastPageSize 2, so getCount returns 5 (header,
		// three pages, end page).
		if (magazine != null && magazine.items != null) {
			int size = magazine.items.size(); // 元素个数
			lastPageSize = 6;
			if (size % 6 == 0) {
				pageCount = size / 6;
			} else {
				lastPageSize = size % 6;
				pageCount = size / 6 + 1;
			}
		}
		// With no items there is no header or end page either.
		return pageCount == 0 ? pageCount : pageCount + 2;
	}
	
	/**
	 * If the header is not built yet, instantiateItem applies the stored title when it inflates
	 * it.
	 */
	public final void setTitle(String name) {
		this.title = name;
		
		if (headerView != null && headerTitle != null) {
			headerTitle.setText(this.title);
		}
	}
	
	
	@Override
	public int getItemPosition(Object object) {
		// ViewPager calls this during notifyDataSetChanged; returning POSITION_NONE for every page
		// during a refresh makes it destroy and rebuild them all.
		if (refreshing) {
			String message = "getItemPosition===========object：" + object;
			AppUtils.doNothing();
			return POSITION_NONE;
		} else {
			// Outside a refresh, only the end page is dropped, and endVisible is cleared so the
			// header and footer state setters do nothing until a header or end page is built
			// again.
			if (endView == object) {
				endVisible = false;
			} else {
				return super.getItemPosition(object);
			}
			return POSITION_NONE;
		}
	}
	
	/**
	 * The flag is reset right after the synchronous notify, so later data changes keep pages,
	 * whatever value was passed.
	 */
	public final void setRefreshing(boolean refresh) {
		this.refreshing = refresh;
		super.notifyDataSetChanged();
		this.refreshing = false;
	}
	
	
	private ViewPager viewPager = null;
	/* 头视图 */
	private View headerView = null;
	private TextView headerTitle = null;
	private boolean endVisible = false; // 加载更多生效
	/* 脚视图 */
	private View endView = null;
	
	public final void setHeaderState(int state) {
		View headerView = this.headerView;
		if (!endVisible || headerView == null) {
			return;
		}
		
		TextView txtRefreshing = (TextView) headerView.findViewById(R.id.loading);
		ImageView imagArrow = (ImageView) headerView.findViewById(R.id.arrow);
		
		if (state == 0) {
			imagArrow.setImageResource(R.drawable.arrow_down_mf);
			
			txtRefreshing.setText(R.string.txt_pushup_to_more);
		} else if (1 == state) {
			imagArrow.setImageResource(R.drawable.arrow_up_mf);
			
			txtRefreshing.setText(R.string.txt_refreshing);
		} else if (2 == state) {
			txtRefreshing.setText(R.string.txt_load_succeed);
		}
	}
	
	
	/**
	 * The time-seeded Random picks the icon and color once, so one adapter keeps the same footer
	 * style for its whole life.
	 */
	public MagazineListAdapter(Context context, SeriesItem magazine, ArrayList holders) {
		pageViews = new ArrayList();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.magazine = magazine;
		this.holders = holders;
		
		Random random = new Random(System.currentTimeMillis());
		iconIndex = random.nextInt(icons.length);
		colorIndex = random.nextInt(colors.length);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		// Only content pages carry a holder; the big cell's bitmap is freed before the view is
		// detached, while the view itself stays in pageViews for reuse.
		ModuleViewHolder holder = (ModuleViewHolder) ((View) object).getTag();
		if (holder != null) {
			Drawable drawable = holder.views[0].getBackground();
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				AppUtils.recycleBitmap(bitmap);
				holder.views[0].setBackgroundDrawable(null);
			}
		}
		((ViewPager) view).removeView((View) object);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
	 */
	@Override
	public Object instantiateItem(final View container, int position) {
		viewPager = (ViewPager) container;
		
		View view = null; // 当前View
		int size = 0;
		int startPos = 0;
		int endPos = 0;
		ArrayList items = null; // 快报条目
		ArrayList pos = null;
		ModuleViewHolder holder = null; // 各个holder持有者
		ContentItem item = null;
		
		// Position 0 is the header, 1 to pageCount are content pages, and pageCount + 1 is the end
		// page.
		if (position == 0) { // 实现头部滚动
			if (headerView == null) {
				headerView = inflater.inflate(R.layout.group_foot, null);
				headerTitle = (TextView) headerView.findViewById(R.id.label);
				
				if (title != null) {
					headerTitle.setText(title);
				}
			}
			view = headerView;
			endVisible = true;
		} else if (position > pageCount || position <= 0) {
			if (endView == null) {
				endView = inflater.inflate(R.layout.group_head, null);
			}
			view = endView;
			endVisible = true;
		} else {
			// With pageCount 3 and lastPageSize 2, page 3 covers items 12 and 13.
			size = pageCount == position ? lastPageSize : 6;
			startPos = (position - 1) * 6;
			endPos = startPos + size;
			
			boolean hasRecommend = false;
			
			items = new ArrayList();
			pos = new ArrayList();
			
			// The first item with a non-blank summary is moved to the front so it fills the big
			// cell, and pos keeps the list indices in the same order; if item 8 of items 6 to 11
			// has the first summary, the order is 8, 6, 7, 9, 10, 11.
			for (int i = startPos; i < endPos; i++) {
				ContentItem temp = (ContentItem) magazine.items.get(i);
				if (!AppUtils.isBlank(temp.summary) && !hasRecommend) {
					items.add(0, temp);
					pos.add(0, Integer.valueOf(i));
					hasRecommend = true;
				} else {
					items.add(temp);
					pos.add(Integer.valueOf(i));
				}
			}
			
			item = (ContentItem) items.get(0);
			
			int currentPos = (position - 1) % poolSize;
			// The layout is chosen from the lead item only when the slot is first inflated, and a
			// reused view keeps that layout.
			if (currentPos >= pageViews.size()) {
				if (AppUtils.isBlank(item.summary)) {
					view = inflater.inflate(R.layout.paper_item_board_nocover, null);
				} else {
					view = inflater.inflate(R.layout.paper_item_board, null);
				}
				
				holder = new ModuleViewHolder();// 初始化holder持有者
				for (int i = 0; i < viewIds[0].length; i++) {
					holder.views[i] = view.findViewById(viewIds[0][i]);
					holder.titles[i] = (TextView) holder.views[i].findViewById(viewIds[1][i]);
					holder.subtitles[i] = (TextView) holder.views[i].findViewById(viewIds[2][i]);
					holder.rows[i] = (LinearLayout) holder.views[i].findViewById(viewIds[3][i]);
					holder.tags[i] = (TextView) holder.views[i].findViewById(viewIds[4][i]);
					holder.footers[i] = (LinearLayout) holder.views[i].findViewById(viewIds[5][i]);
					holder.counts[i] = (TextView) holder.views[i].findViewById(viewIds[6][i]);
				}
				view.setTag(holder);
				holders.add(holder);
				
				String message = "newsView == null,,,,,pos：" + position;
				AppUtils.doNothing();
				pageViews.add(view);
			}
			else {
				view = (View) pageViews.get(currentPos);// 获取缓存中view
				holder = (ModuleViewHolder) view.getTag();
				
				String message = "newsView ....pos:" + position;
				AppUtils.doNothing();
				// 释放view中图片资源
				Drawable drawable = holder.views[0].getBackground();
				if (drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					AppUtils.recycleBitmap(bitmap);
				}
			}
			
			holder.index = position;
			holder.recycled = true;
		}
		
		if (holder != null && view != null) {
			for (int i = 0; i < items.size(); i++) {
				holder.views[i].setTag(Long.valueOf(((ContentItem) items.get(i)).id));
				// The listener gets the zero-based page, the cell slot and the item's index in
				// magazine.items.
				holder.views[i].setOnClickListener(new MagazineItemClickListener(this, position - 1, i, (Integer) pos.get(i)));
			}
			
			/* 底部排版样式 */
			View footer = view.findViewById(icons[iconIndex]);
			footer.setVisibility(View.VISIBLE);
			holder.subtitleView = (TextView) footer.findViewById(R.id.flag_name);
			holder.subtitleView.setText(magazine.title);
			
			if (icons[iconIndex] == R.id.flag_ant) {
				view.findViewById(R.id.flag_bar).setBackgroundColor(colors[colorIndex]);
			} else if (icons[iconIndex] == R.id.flag_book) {
				holder.subtitleView.setBackgroundColor(colors[colorIndex]);
			}
			
			/* 标题label及页码 */
			holder.titleView = (TextView) view.findViewById(R.id.page_label);
			holder.titleView.setText(position + "/" + pageCount);
			
			// The last page's label is saved; the next content page built rewrites it with the
			// saved number over the current pageCount and then clears it.
			if (pendingIndicator != null) {
				pendingIndicator.setText(pendingIndicatorPage + "/" + pageCount);
				pendingIndicator = null;
				pendingIndicatorPage = 0;
			} else if (position == pageCount) {
				pendingIndicator = holder.titleView;
				pendingIndicatorPage = position;
			}
			
			for (int i = 0; i < items.size(); i++) {
				ContentItem entry = (ContentItem) items.get(i);
				TextView titleView = holder.titles[i];
				TextView subtitleView = holder.subtitles[i];
				
				titleView.setText(entry.title);
				// Only slot 0, drawn over the cover, gets text shadows.
				if (i == 0) {
					titleView.setShadowLayer(2f, 2f, 2f, Color.BLACK);
					holder.tags[i].setShadowLayer(2f, 2f, 2f, Color.BLACK);
					holder.counts[i].setShadowLayer(2f, 2f, 2f, Color.BLACK);
				}
				subtitleView.setText(entry.url);
				if (i == 5) { // 最后一个标题设置大些
					titleView.setTextSize(20f);
				}
				
				if (entry.updatedAt > 0) {
					holder.rows[i].setVisibility(View.VISIBLE);
					holder.tags[i].setText(AppUtils.formatCount(entry.updatedAt));
				} else {
					holder.rows[i].setVisibility(View.INVISIBLE);
				}
				
				if (entry.createdAt > 0) {
					holder.footers[i].setVisibility(View.VISIBLE);
					holder.counts[i].setText(entry.createdAt + "");
				} else {
					holder.footers[i].setVisibility(View.INVISIBLE);
				}
			}
			// A pooled view may have shown six items before, so slots past the end of a short last
			// page are passed to clearRow.
			if (items.size() < 6) {
				for (int i = items.size(); i < 6; i++) {
					holder.clearRow(i);
				}
			}
			
			View view_big = holder.views[0];// 大块区域
			// A cached but recycled bitmap is dropped, and status is reset to 0 so a new load can
			// start below.
			if (item.image != null) {
				if (!item.image.isRecycled()) {
					view_big.setBackgroundDrawable(new BitmapDrawable(item.image));
					String message = "有图！！" + item.title + "icon:" + item.image;
					AppUtils.doNothing();
				} else {
					view_big.setBackgroundColor(context.getResources().getColor(R.color.list_item_bg));
					item.image = null;
					item.status = 0;
					String message = "有图！！已经释放:" + item.title + item.image;
					AppUtils.doNothing();
					
					// status 为 1 表示封面正在加载
					if (!AppUtils.isBlank(item.summary) && item.status != 1) {
						String message1 = "无图！！开始加载:" + "title:" + item.title + "urL:" + item.summary;
						AppUtils.doNothing();
						item.status = 1;
						ViewGroup.LayoutParams params = view_big.getLayoutParams();
						String message2 = "imageBg:w:" + params.width + "h:" + params.height;
						AppUtils.doNothing();
						// The task receives the big cell, the item, the cell's layout width and
						// height, and the page position.
						MagazineCoverLoadTask coverLoadTask = new MagazineCoverLoadTask(this, view_big, item, params.width, params.height, position);
						coverLoadTask.execute(item.summary);
					}
				}
			} else {
				// Items without a summary get the dark background and never start a cover load.
				if (AppUtils.isBlank(item.summary)) {
					view_big.setBackgroundColor(context.getResources().getColor(R.color.last_black_list_bg));
				} else {
					view_big.setBackgroundColor(context.getResources().getColor(R.color.list_item_bg));
				}
				// status 为 1 表示封面正在加载
				if (!AppUtils.isBlank(item.summary) && item.status != 1) {
					String message = "无图！！开始加载:" + "title:" + item.title + "urL:" + item.summary;
					AppUtils.doNothing();
					item.status = 1;
					ViewGroup.LayoutParams params = view_big.getLayoutParams();
					String message1 = "imageBg:w:" + params.width + "h:" + params.height;
					AppUtils.doNothing();
					MagazineCoverLoadTask coverLoadTask = new MagazineCoverLoadTask(this, view_big, item, params.width, params.height, position);
					coverLoadTask.execute(item.summary);
				}
			}
			
			// Clears the temporary list once every cell is bound.
			items.clear();
		}
		
		// A pooled view may still be attached, and addView throws for a view that already has a
		// parent.
		if (viewPager.indexOfChild(view) < 0) {
			viewPager.addView(view, null);
		}
		return view;
	}
	
	@Override
	public void finishUpdate(View arg0) {
		
	}
	
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}
	
	/**
	 * Returning null saves no page state, and restoreState ignores what it receives.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	@Override
	public void startUpdate(View arg0) {
		
	}
	
}
