/*
 * Lists LocalItem subscriptions with a toggle button each and keeps an external select-all icon in
 * step. Single toggles go through SubscribeToggleListener, while toggleAll flips every item. Both
 * notify the listener first and then set the icon from allSelected. All instances share one static
 * placeholder bitmap, counted by instanceCount so only the last recycle frees it. Mode 99 adds a
 * per-row count line.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.garvavel.ui.R;
import com.mq.model.LocalItem;

import java.util.ArrayList;

public final class SubscribeListAdapter extends BaseAdapter {
	public SelectionListener listener = null;
	/**
	 * In mode 99 each row shows a count line. Any other value hides it.
	 */
	private int mode = 0;
	/**
	 * The header icon reflecting whether every item is selected. updateToggleIcon needs it to be
	 * non-null.
	 */
	private ImageView toggleIcon = null;
	private Context context;
	ArrayList items = null;
	private ArrayList holders = new ArrayList();	
	public static Bitmap placeholderBitmap = null;
	/**
	 * The number of live instances sharing placeholderBitmap.
	 */
	private static int instanceCount = 0;
	public SubscribeListAdapter(Context context,ArrayList items,SelectionListener listener,int mode,ImageView toggleIcon) { 
		this.context = context;
		this.items = items;
		this.listener = listener;
		if (placeholderBitmap == null)
			placeholderBitmap = AppUtils.decodeRawResource(context, 2130837815);
		instanceCount++;
		this.mode = mode;
		this.toggleIcon = toggleIcon;
	}
	final void updateToggleIcon(boolean selectAll) {
        if (selectAll) 
        	toggleIcon.setImageResource(2130837505);
        else 
        	toggleIcon.setImageResource(2130837506);
    }
    
    /**
     * An empty or null list counts as not all selected. Otherwise the result is true only if every
     * item's visible flag is set.
     */
    final boolean allSelected() {
    	if(items == null || items.isEmpty()) return false;
        boolean selectAll = true;
        for(int i=0; i<this.items.size();i++){
        	if(!((LocalItem)items.get(i)).visible){
        		selectAll = false;
        		break;
        	}
        }
        return selectAll;
    }
    
    /**
     * The static placeholder is recycled only when the last instance is recycled. holders is null afterwards, so
     * getView must not run again.
     */
    public final void recycle() {
    	for (int i=0; i<holders.size(); i++) {
    		ItemHolder holder = (ItemHolder)holders.get(i);
			holder.clear();
		}
    	// The count is clamped at 0, so an extra recycle cannot push it negative.
    	if (--instanceCount <= 0) {
    		instanceCount = 0;
    		AppUtils.recycleBitmap(placeholderBitmap); 
    		placeholderBitmap = null;
    	}
    	holders.clear();
    	holders = null;
    }
    
	/**
	 * The listener is told before any flag changes. If every item was selected, all are cleared.
	 * Otherwise all are set: with three items and one hidden, all three become visible.
	 */
	public final void toggleAll() {
        listener.onSelectionChanged();
        boolean all = allSelected();
        for (int i=0; i<items.size(); i++) {
        	((LocalItem)items.get(i)).visible = !all;
        }
        // The icon is recomputed after the change rather than inverted, so an empty list still
        // shows the not-all state.
        updateToggleIcon(allSelected());
        notifyDataSetChanged();
    }	
	
    public final void refreshToggleIcon() {
    	updateToggleIcon(allSelected());
    }
    
	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = (LinearLayout)LayoutInflater.from(context).inflate(2130903042, null);
			holder = new ItemHolder();
			holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.item_row_layout);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_row_icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.item_row_title);
			holder.imageView = (ImageView)convertView.findViewById(R.id.item_row_image);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_row_icon);
			holder.toggleButton = (Button)convertView.findViewById(R.id.item_row_toggle);
			holder.countView = (TextView)convertView.findViewById(R.id.item_row_count);
			convertView.setTag(holder);
			holders.add(holder);
		}
		else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Each row shows the shared placeholder, so this runs only while placeholderBitmap is
		// valid.
		holder.imageView.setImageBitmap(placeholderBitmap);
		holder.titleView.setText(((LocalItem)this.items.get(position)).title);
		if (((LocalItem)this.items.get(position)).visible) {
			holder.toggleButton.setBackgroundResource(2130837965);
		}
		else {
			holder.toggleButton.setBackgroundResource(2130837964);
		}
		// The row position is stored on the button for SubscribeToggleListener to look up the
		// item.
		holder.toggleButton.setTag(Integer.valueOf(position));
		holder.toggleButton.setOnClickListener(new SubscribeToggleListener(this));
		holder.rowLayout.setOnClickListener(new SubscribeRowClickListener(this));
		if(mode == 99){
			long timestamp = ((LocalItem)this.items.get(position)).timestamp;
			// The item's timestamp value is shown as the count, followed by a fixed suffix.
			holder.countView.setText(timestamp+"人订阅");
			holder.countView.setVisibility(View.VISIBLE);
		}else holder.countView.setVisibility(View.GONE);
		return convertView;
	}//View getView()
}
