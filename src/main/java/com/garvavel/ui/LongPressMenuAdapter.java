/*
 * Supplies long-press menu rows from the static menuItems array. When the activity's
 * hideRemoveOption is set, the first entry is dropped, so each row position here is one less than
 * its index in menuItems. release clears the context and inflater, after which getView cannot
 * inflate new rows.
 */
package com.garvavel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class LongPressMenuAdapter extends BaseAdapter 
{
	final ModuleLongPressPopActivity activity;
	
	private LayoutInflater inflater = null; 
	private Context context = null; 

	public LongPressMenuAdapter( ModuleLongPressPopActivity activity, Context context) {
		this.activity = activity;
		
		this.context = context; 
		inflater = LayoutInflater.from(this.context); 
	}
	
	public final void release ()
	{
		this.context = null;
		this.inflater = null;
	}
	
	@Override
	public final int getCount() {
		// With hideRemoveOption set, a menuItems array of 4 entries yields 3 rows.
		return activity.hideRemoveOption? ModuleLongPressPopActivity.menuItems.length-1 : ModuleLongPressPopActivity.menuItems.length;
	}

	@Override
	public final Object getItem(int position) {
		return activity.hideRemoveOption? ModuleLongPressPopActivity.menuItems[position+1] : ModuleLongPressPopActivity.menuItems[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused as it is. Only a null convertView inflates a new row.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.module_long_item, null);
		}

		TextView rt = (TextView) convertView
				.findViewById(R.id.long_press_item);

		if ( activity.hideRemoveOption )
			rt.setText(ModuleLongPressPopActivity.menuItems[position+1]);
		else
			rt.setText(ModuleLongPressPopActivity.menuItems[position]);
		
		return convertView;
	}
}
