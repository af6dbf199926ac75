/*
 * Pages through the nested annotations of one entry in a book group, showing one large image per
 * page. Three detail views are reused by position % 3, and the arrays of holders, action buttons
 * and progress bars are indexed the same way. Unlike the grid adapters, instantiateItem rebinds
 * its view on every call. An uncached image is queued on a background loader thread when
 * GarvaVelManager allows loading, and a cached one is handed once to a load task. A page's
 * progress bar shows only while the loader reports that page's item id as current. getBitmap hands
 * out the loaded image of a page, but never the placeholder.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Annotated;
import com.mq.model.Annotation;
import com.mq.model.BookGroup;

import java.util.ArrayList;

public class ImageNewsDetailAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private Bitmap placeholderBitmap;
	private View.OnClickListener clickListener;
	
	private Annotated item;
	private ArrayList items = null;
	ArrayList pageViews = new ArrayList();
	ArrayList progressBars  = new ArrayList();
	/**
	 * holders, actionButtons and progressBars each line up with pageViews, so slot i of each
	 * belongs to view i.
	 */
	NewsImageHolder[] holders = new NewsImageHolder[3];
	TextView[] actionButtons = new TextView[3];
	
	private BitmapLoaderThread loader = null;
	/**
	 * The handler is created per instance and given this adapter. release sets the field to null,
	 * but a loader thread already built keeps the handler it was given.
	 */
	Handler loaderHandler = new ImageNewsDetailHandler(this);
	
	public ImageNewsDetailAdapter(Context context, BookGroup data,
			Bitmap placeholderBitmap,int postion) {
		inflater = LayoutInflater.from(context);
		
		// The entry at postion supplies the title shown on every page. Its items list supplies one
		// page per element, and getCount returns that list's size.
		item = (Annotated)data.items.get(postion);
		items = ((Annotated) data.items.get(postion)).items;
		this.placeholderBitmap = placeholderBitmap;
		String message = "Tdx_placeholderBitmap:"+placeholderBitmap.toString();
		AppUtils.doNothing();
		/* create page views */
		View pageView;
		
		NewsImageHolder holder;
		for (int i = 0; i < 3; i++) {

			pageView = inflater.inflate(R.layout.image_news_detail, null);
			holder = new NewsImageHolder();
			holder.image = (ImageView) pageView.findViewById(R.id.image_view);
			holder.titleView = (TextView) pageView.findViewById(R.id.news_title);
			holder.dateView = (TextView)pageView.findViewById(R.id.time);
			// The movement method lets long author text scroll inside its view instead of being
			// cut off.
			holder.dateView.setMovementMethod(ScrollingMovementMethod.getInstance());
			holder.showBitmap(this.placeholderBitmap);
			pageView.setTag(holder);
			
			ProgressBar pb =  (ProgressBar) pageView.findViewById(R.id.newsdetailloadprobar);
			progressBars.add(pb);
			
			TextView button = (TextView) pageView.findViewById(R.id.option); 
			actionButtons[i] = button;
			holders[i] = holder;
			pageViews.add(pageView);
		}
		
	}
	
	public final View getView(int position){
		// Positions 0, 3, 6 and so on share view 0, so the result only reflects position while
		// that view is still bound to it.
		return (View) pageViews.get(position % 3);
	}
	/**
	 * After this pageViews, holders and actionButtons are null, so getView, getBitmap and
	 * instantiateItem must not be called again.
	 */
	public final void release(){
		loaderHandler = null;
		if (loader != null) {
			loader.clearQueue();
			loader = null;
		}
		
		if(pageViews !=null) pageViews.clear();
		pageViews = null;
		
		if (holders != null) {
			for (int i = 0; i < holders.length; ++i) {
				if (holders[i] != null) {
					holders[i].showBitmap(null);
					holders[i].image = null;
					holders[i].titleView = null;
					holders[i].subtitleView = null;
					holders[i].dateView = null;
					holders[i].countView = null;
				}
				holders[i] = null;
			}
		}
		
		if (actionButtons != null) {
			for (int i = 0; i < actionButtons.length; ++i) {
				actionButtons[i] = null;
			}
		}
		
		actionButtons = null;
		holders = null;
	}
	public final void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	/**
	 * Returns null when the view has no drawable or still shows the placeholder. The cast assumes
	 * the image view holds a BitmapDrawable.
	 */
	public final Bitmap getBitmap(int position){
		View view = this.getView(position);
		if(view!=null){
			BitmapDrawable bd = (BitmapDrawable)((ImageView)view.findViewById(R.id.image_view)).getDrawable();
			if(bd!=null) {
				Bitmap bitmap = bd.getBitmap();
				if(!bitmap.equals(placeholderBitmap)){
					return bitmap;
				}
			}
		}
		return null;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// There is no page-cache check, so every instantiation resets the image to the placeholder
		// and refreshes all text.
		View view = (View) pageViews.get(position  % 3);
		if (container.indexOfChild(view) >= 0) {
	           ((ViewPager) container).removeView((View) view);
	     }
		String message = "Tdx_position:"+position;
		AppUtils.doNothing();
		NewsImageHolder holder = (NewsImageHolder) ((View)pageViews.get(position  % 3)).getTag();
		holder.showBitmap(this.placeholderBitmap);
				
		// The button starts on the form text. It is cleared below when image loading is not
		// allowed, or when this page's item is the one loading.
		actionButtons[position % 3].setText(R.string.go_to_form);
		// The author text and listener are set only when author is non-null. Otherwise they are
		// cleared so the recycled view does not keep what it showed before.
		if (((Annotation) items.get(position)).author != null) {
			holder.dateView.setText(((Annotation) items.get(position)).author);
			holder.dateView.setOnClickListener(clickListener);
		} else {
			holder.dateView.setText(null);
			holder.dateView.setOnClickListener(null);
		}
		holder.titleView.setText(item.title);
		
		view.setClickable(true);
		view.setOnClickListener(clickListener);
		
		// itemId serves as the loader request id and is compared with the loader's current id
		// further down.
		holder.itemId = ((Annotation) items.get(position)).id;
		holder.columnIndex = position;
		ImageLoadRequest request = null;
		
		// The cache is looked up by the annotation's title string, which is also what the request
		// loads.
		if (!ImageItem.isCached(((Annotation) items.get(position)).title)) {
			if(GarvaVelManager.mayLoadImages()){
				request = new ImageLoadRequest((int) holder.itemId, holder, ((Annotation) items.get(position)).title);
				if (loader == null) {
					loader = new BitmapLoaderThread(loaderHandler);
				} else if (!loader.isAlive()) {
					
					// A stopped Thread cannot be started again, so a new loader replaces it.
					loader = new BitmapLoaderThread(loaderHandler);
					
				}
				loader.addRequest(request);
				if (!loader.isAlive()) {
						
					loader.start();
					
					
				}
				// The holder of the page in view is found by currentItem % 3, and its request is
				// moved ahead of the one just queued for a neighbouring page.
				int currentItem = ((ViewPager) container).getCurrentItem();
				if (loader != null && loader.isAlive()) {
					NewsImageHolder tmpHolder = (NewsImageHolder) ((View)pageViews.get(currentItem % 3)).getTag();
						loader.prioritizeRequest((int) tmpHolder.itemId);
				}
			}else actionButtons[position % 3].setText(null);
			
		} else if (((Annotation) items.get(position)).type != 1) {
			new ImageNewsDetailLoadTask(this,new ImageLoadRequest(
					(int) holder.itemId, holder, ((Annotation) items
							.get(position)).title), (Annotation) items
					.get(position)).execute(new String[]{((Annotation) items.get(position)).title});
				((Annotation) items.get(position)).type = 1;
		}
		// The bar is visible only while the loader is working on this page's item. When there is
		// no loader, the bar keeps whatever visibility it had.
		if (loader != null) {
			
			if (holder.itemId == loader.getCurrentId()) {
				
				actionButtons[position % 3].setText(null);
				((ProgressBar) progressBars.get(position  % 3)).setVisibility(View.VISIBLE);
				
			} else {
				((ProgressBar) progressBars.get(position  % 3)).setVisibility(View.INVISIBLE);
			}
		} 
		container.addView(view);
		return view;
	}
}
