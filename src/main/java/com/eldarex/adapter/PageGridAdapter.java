/*
 * Shows the episodes of one BookSeries from a fixed pool of 15 row views built in the constructor.
 * getView ignores the view passed in and returns pool entry position % 15, so position 17 reuses
 * view 2. The count is a snapshot of data.items taken by updateCount, which must run again after
 * that list changes.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mq.model.BookSeries;
import com.mq.model.Episode;

import java.util.ArrayList;

public final class PageGridAdapter extends BaseAdapter
{

    public PageGridAdapter(Context context1, BookSeries bookseries)
    {
        count = 0;
        data = null;
        views = new ArrayList();
        data = bookseries;
        inflater = LayoutInflater.from(context1);
        for(int i = 0; i < 15; i++)
        {
            View view = inflater.inflate(0x7f03005b, null);
            ((TextView)((Activity)context1).findViewById(0x7f070063)).setText(bookseries.title);
            RowHolder rowholder = new RowHolder();
            rowholder.titleView = (TextView)view.findViewById(0x7f070193);
            rowholder.authorView = (TextView)view.findViewById(0x7f070194);
            rowholder.dateView = (TextView)view.findViewById(0x7f070195);
            view.setTag(rowholder);
            views.add(view);
        }

        updateCount();
    }

    public final void updateCount()
    {
        count = data.items.size();
        notifyDataSetChanged();
    }

    /**
     * Nulls the text views in each pooled holder and empties the pool, so getView cannot be used
     * afterwards.
     */
    public final void clearViews()
    {
        for(int i = 0; i < views.size(); i++)
        {
            RowHolder rowholder = (RowHolder)((View)views.get(i)).getTag();
            rowholder.titleView = null;
            rowholder.authorView = null;
            rowholder.dateView = null;
        }

        views.clear();
    }

    public final int getCount()
    {
        return count;
    }

    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = (View)views.get(i % 15);
        RowHolder rowholder = (RowHolder)view1.getTag();
        Episode episode = (Episode)data.items.get(i);
        // The three text views show the episode's author, its url and its updatedAt, the last as a
        // plain decimal number.
        rowholder.titleView.setText(episode.author);
        rowholder.authorView.setText(episode.url);
        rowholder.dateView.setText(Long.toString(episode.updatedAt));
        return view1;
    }

    private int count;
    private BookSeries data;
    private ArrayList views;
    private LayoutInflater inflater;
}
