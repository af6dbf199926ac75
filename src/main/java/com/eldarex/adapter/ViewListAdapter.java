/*
 * Serves a fixed, caller-supplied list of prebuilt views. Each position returns its own view
 * whatever convertView is passed.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/* view list adapter */
public final class ViewListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;  
    private Context context; 
    private ArrayList views = null;
    public ViewListAdapter(final Context context, final ArrayList views)
    {
    	this.context = context;
    	inflater = LayoutInflater.from(context);
    	this.views = views;
    } 
    
	@Override
	public final int getCount()
	{
		// views must be non-null, or counting fails.
		return views.size();
	}
	
	@Override
	public final Object getItem(final int i)
	{
		// The item is the index itself, boxed.
		return i;
	}

	@Override
	public final long getItemId(final int position)
	{
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent)
	{
        final EmptyHolder holder;
        // Every slot returns views.get(position). Only a fresh slot gets an
        // EmptyHolder tag.
        if (convertView == null)
        {
            holder = new EmptyHolder();
            convertView = (View)views.get(position);
            convertView.setTag(holder);
        } 
        else 
        {
            convertView = (View)views.get(position);
        }		
        return convertView;
	}
}
