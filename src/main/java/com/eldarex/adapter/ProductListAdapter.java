/*
 * Feeds a list of product rows from the application's BookDetail sections. Row views are built
 * lazily into a ring of twelve holders, and each row's click targets are bound from its BookEntry.
 * Thumbnails show a shared placeholder until a ThumbnailLoadTask fills item.image. Positions and
 * entries reach the click listeners through view tags. release() frees holders, data and bitmaps,
 * after which getCount returns 0.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.garvavel.ui.R;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookDetail;
import com.mq.model.BookEntry;

import java.util.ArrayList;

public final class ProductListAdapter extends BaseAdapter
{
	// android components
	// Context
	Context context = null;
	// data properties
	private ArrayList<ProductViewHolder> holders = null;	
	/**
	 * This is used as each row container's background. Its height also sets itemsPerScreen.
	 */
	private Bitmap backgroundBitmap = null;
	/**
	 * The placeholder is static, so a new adapter replaces it and release() on any adapter
	 * recycles it for all of them.
	 */
	private static Bitmap placeholderBitmap = null;	
	// data 
	BookDetail productData = null;
	private Handler handler = null;
	/**
	 * This is the minimum row count getCount reports, so a short list still fills the screen.
	 */
	private int itemsPerScreen = 1;
	
    public ProductListAdapter(final Context context, final Bitmap bg, final Handler handler)
    {
    	this.context = context;
    	// The context must be an Activity whose application is a GarvaVelApplication. Line 175 also
    	// requires it to implement View.OnClickListener.
    	final Activity activity = (Activity) this.context;
    	final GarvaVelApplication app = (GarvaVelApplication) activity.getApplication();
    	productData = app.getSettings();
    	if(null == holders)
    	{
    		holders = new ArrayList<ProductViewHolder>();
    	}
    	backgroundBitmap = bg;
    	placeholderBitmap = AppUtils.decodeRawResource(this.context, R.drawable.picture_default);    	
    	this.handler = handler;
    	if(null != bg)
    	{
    		// For example, a screen height of 1280 with a background 159 high gives 1280 / 160 = 8
    		// rows per screen.
    		itemsPerScreen = GarvaVelManager.screenHeight / (bg.getHeight() + 1);
    	}
    }
    //  release
    public final void release()
    {
    	// A null holders list, as after release, counts as empty.
    	final int size = (null == holders) ? 0 : holders.size();	
    	for(int i = 0; i < size; i++)
    	{
        	final ProductViewHolder holder = holders.get(i);
        	holder.rootView = null;
        	holder.titleView = null;
        	holder.priceView = null;
        	holder.favoriteIcon = null;
        	holder.linkIcon = null;        	
        	AppUtils.recycleViewBitmap(holder.thumbnail, null);
        	holder.thumbnail = null;
    	}
    	if(null != holders)
    	{
    		holders.clear();
    		holders = null;
    	}
    	productData = null;
    	AppUtils.recycleBitmap(placeholderBitmap);
    	placeholderBitmap = null;
    	backgroundBitmap = null;
    }  
	@Override
	public final int getCount()
	{
    	if((null != productData) && (null != productData.sections))
    	{
            final int itemCount = productData.sections.size();
    	    // Pads to a screen's worth of rows. For example, 3 sections with itemsPerScreen 8
    	    // gives 8, and positions 3 to 7 return a holder's view without binding data.
    	    return (itemCount < itemsPerScreen) ? itemsPerScreen : itemCount;
    	}	    
	    return 0;		
	}
	
	@Override
	public final Object getItem(int position) 
	{
		return null;
	}
	
	@Override
	public final long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final String log = "convertView:" + convertView + "position:" + position;
		AppUtils.doNothing();
		
		// views are reused in a ring of 12 holders
		final int index = position % 12;   
    	if((null != holders) && (holders.size() <= index))
    	{
    		final ProductViewHolder holder = new ProductViewHolder();
    		// A holder is built only when index equals holders.size(), so holders grow in order. A
    		// larger index adds nothing, and the incoming convertView is returned unchanged.
    		if(index <= holders.size())
    		{
    			convertView = LayoutInflater.from(this.context).inflate(R.layout.bookitem, null);
    			holder.rootView = convertView; 
    	        holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
    	        holder.titleView = (TextView) convertView.findViewById(R.id.title);
    	        holder.priceView = (TextView) convertView.findViewById(R.id.price);
    	        holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.factory_list_share);
    	        holder.linkIcon = (ImageView) convertView.findViewById(R.id.link_icon);
    	        holder.flagNew = (ImageView) convertView.findViewById(R.id.discount);
    	        holder.flagHot = (ImageView) convertView.findViewById(R.id.flag);    	        
    	        holder.flagRecommended = (ImageView)convertView.findViewById(R.id.recommended);
    	        holders.add(holder);         
    	        final LinearLayout bgLayout = (LinearLayout)convertView.findViewById(R.id.boxcontainer);
    	        bgLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
    	        holder.titleView.requestFocus();
    		}
    	}
    	if((index < holders.size()) && (null != holders.get(index)))
    	{
    		final ProductViewHolder holder = holders.get(index);
            convertView = holder.rootView;
            
    		if((null != productData) && (null != productData.sections) && (productData.sections.size() > position))
    		{
    			final BookEntry item = (BookEntry)productData.sections.get(position);
    			if(null != item)
    			{
		    		holder.titleView.setText(item.title);
		            holder.priceView.setText(item.author);
		            // the most right onclick event and data
		    		final View quickAction = convertView.findViewById(R.id.quickActionsOverlay);
		    		quickAction.setTag(item);
		    		// Type 1 opens a collection list with the summary, and type 2 opens category
		    		// as a URL. Any other type uses category as a URL when it is not blank, or
		    		// else a collection list with the author.
		    		if(1 == item.type)
		    		{
		    			// collection list
		    			quickAction.setOnClickListener(new collectList(context, item.title, item.summary));
		    		}
		    		else if(2 == item.type)
		    		{
		    			// url address
		    			quickAction.setOnClickListener(new UrlClickListener(this, item.category));    			
		    		}
		    		else
		    		{
		    			if(!AppUtils.isBlank(item.category))
		    			{
		    				quickAction.setOnClickListener(new UrlClickListener(this, item.category));
		    			}
		    			else
		    			{
		        			// normal list
		        			quickAction.setOnClickListener(new collectList(context, item.title, item.author));			    				
		    			}
		    		}
		    		// favorite and link action
		            holder.favoriteIcon.setVisibility(View.VISIBLE);
		    		holder.favoriteIcon.setTag(item);
		    		// The favorite click goes to the context itself, which must implement
		    		// View.OnClickListener.
		    		holder.favoriteIcon.setOnClickListener((View.OnClickListener)context);		    
		    		// The link icon appears only with a non-blank cover, and WebLinkClickListener
		    		// reads that cover from the tag.
		    		if(!AppUtils.isBlank(item.cover))
		    		{
			    		holder.linkIcon.setVisibility(View.VISIBLE);
			    		holder.linkIcon.setTag(item);
			    		holder.linkIcon.setOnClickListener(new WebLinkClickListener(this));
		    		}
		    		else
		    		{
		    			holder.linkIcon.setVisibility(View.INVISIBLE);
		    		}
		    		// flag
		    		holder.flagNew.setVisibility(item.locked ? View.VISIBLE : View.INVISIBLE);
		    		holder.flagHot.setVisibility(item.hidden ? View.VISIBLE : View.INVISIBLE);
		    		holder.flagRecommended.setVisibility(item.starred ? View.VISIBLE : View.INVISIBLE);		     		
		    		// thumbnail onClick and load corresponding resource 
		            final Object tagPos = holder.thumbnail.getTag();
		            // The tag holds the last bound position. When the view is rebound to a new
		            // position, its bitmap is passed to recycleViewBitmap along with the
		            // placeholder.
		            if((null != tagPos) && (((Integer)tagPos) != position))
		            {
		            	AppUtils.recycleViewBitmap(holder.thumbnail, placeholderBitmap);
		            }
		    		// ProductPicsClickListener and ThumbnailLoadTask read this tag: the first to
		    		// find the entry, the second to check the view is still current.
		    		holder.thumbnail.setTag(position);
		    		holder.thumbnail.setOnClickListener(new ProductPicsClickListener(this));		    		
		    		if((null != item.image) && !item.image.isRecycled())
		    		{
		    			holder.thumbnail.setImageBitmap(item.image);
		    		}
		    		else
		    		{
		    			holder.thumbnail.setImageBitmap(placeholderBitmap);    			
		    			// A progress of 1 marks a load in flight, so repeated getView calls start
		    			// no second task. ThumbnailLoadTask later sets it to 2 or 0.
		    			if(!AppUtils.isBlank(item.url) && (item.progress != 1))
		    			{
		    				item.progress = 1;
		    				new ThumbnailLoadTask(this, holder.thumbnail, item, position).execute(new String[]{item.url});
		    			}
		    		}
    			}
    		}
    	}
    	return convertView;
	}
}
