/*
 * Fills a fixed grid of rows times columns cells, each with an icon and a text label, sized to
 * itemWidth by itemHeight. The resIds array holds parallel tables indexed by cell position: row 0
 * has string ids, row 1 has unchecked icons and row 2 has checked icons. The checked array picks
 * the set used and the cell's colours.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavel.ui.R;

public final class GridItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int rows,columns,itemWidth,itemHeight;
	/**
	 * One flag per cell. Its length must be at least rows times columns.
	 */
	private boolean[] checked ;
	/**
	 * Each of the three inner arrays needs an entry for every cell position.
	 */
	private int resIds[][];

	public GridItemAdapter(Context context, int rows, int columns, int itemWidth, int itemHeight,
			boolean[] checked, int[][] resIds) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.rows = rows;
		this.columns = columns;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.checked = checked;
		this.resIds = resIds;
	}
	
	@Override
	public final int getCount() {
		// The cell count is the product of the grid sizes, so 3 rows by 4 columns gives 12 cells,
		// positions 0 to 11.
		return rows*columns;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}
	
    @Override
	public final View getView(int position, View view,
			ViewGroup parent) {
    	if (view == null) {
    		view = this.inflater.inflate(2130903084, null);
    		// The cell size is set only when the view is inflated. Recycled views keep the size
    		// they were given.
    		AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(itemWidth, itemHeight);
    		view.setLayoutParams(layoutparams);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.grid_icon);
		TextView title = (TextView) view.findViewById(R.id.grid_text);
		title.setText(this.context.getResources().getString(resIds[0][position]));
		// A checked cell uses its checked icon, a colour background and white text. Otherwise it
		// uses the unchecked icon, a drawable background and black text.
		if(checked[position]){
			icon.setBackgroundResource(resIds[2][position]);
    		view.setBackgroundColor(this.context.getResources().getColor(2131230725));
    		title.setTextColor(Color.WHITE);
		}else{
			icon.setBackgroundResource(resIds[1][position]);
    		view.setBackgroundResource(2130837512);
    		title.setTextColor(Color.BLACK);
		}
		return view;
	}
}
