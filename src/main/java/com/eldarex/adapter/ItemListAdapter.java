/*
 * Binds a list of CategoryItem rows, each showing a title, a subtitle and an optional badge icon.
 * One badge bitmap is decoded into a static field and shared by all instances. Each row holder
 * created in getView is also kept in a list, so recycle can clear them all and release the badge.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.mq.model.CategoryItem;

import java.util.ArrayList;

public final class ItemListAdapter extends BaseAdapter
{

    public ItemListAdapter(Context context1, ArrayList arraylist)
    {
        items = null;
        holders = new ArrayList();
        context = context1;
        items = arraylist;
        // The badge is decoded only when the static field is empty, as on first use or after
        // recycle has nulled it.
        if(badgeBitmap == null)
            badgeBitmap = AppUtils.decodeRawResource(context, 0x7f020196);
    }

    /**
     * Clears each created holder, recycles the shared badge and nulls the holder list, so this
     * must be the adapter's last call. The badge is shared, so rows of other instances lose it
     * too.
     */
    public final void recycle()
    {
        for(int i = 0; i < holders.size(); i++)
            ((ItemHolder)holders.get(i)).clear();

        AppUtils.recycleBitmap(badgeBitmap);
        badgeBitmap = null;
        holders.clear();
        holders = null;
    }

    /**
     * A null item list counts as empty.
     */
    public final int getCount()
    {
        int i;
        if(items != null)
            i = items.size();
        else
            i = 0;
        return i;
    }

    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        ItemHolder itemholder;
        // A new row inflates the layout and stores its holder both in the view's tag and in
        // holders. A reused row reads the holder back from its tag.
        if(view == null)
        {
            view1 = (RelativeLayout)LayoutInflater.from(context).inflate(0x7f030003, null);
            itemholder = new ItemHolder();
            itemholder.titleView = (TextView)view1.findViewById(0x7f070015);
            itemholder.subtitleView = (TextView)view1.findViewById(0x7f07001b);
            itemholder.iconView = (ImageView)view1.findViewById(0x7f07001c);
            view1.setTag(itemholder);
            holders.add(itemholder);
        } else
        {
            view1 = view;
            itemholder = (ItemHolder)view.getTag();
        }
        view1.setOnClickListener(new AddModuleClickListener(this));
        itemholder.type = ((CategoryItem)items.get(i)).type;
        itemholder.titleView.setText(((CategoryItem)items.get(i)).title);
        itemholder.subtitleView.setText(((CategoryItem)items.get(i)).subtitle);
        // Type 99 shows the shared badge. Any other type hides the icon with GONE, so it takes no
        // space.
        if(itemholder.type == 99)
        {
            itemholder.iconView.setVisibility(0);
            itemholder.iconView.setImageBitmap(badgeBitmap);
        } else
        {
            itemholder.iconView.setVisibility(8);
        }
        return view1;
    }

    Context context;
    private ArrayList items;
    private ArrayList holders;
    private static Bitmap badgeBitmap = null;

}
