/*
 * Adapts a mixed list of ListItem entries. Each row inflates one layout that has three sections,
 * and getView makes one of them visible by the item's type: 2 is a module row with a toggle
 * button, 1 is an unfold tip showing the item's url, and any other type is an article title that
 * opens the article on click. Module toggles go to CheckClickListener, which edits the static
 * selectedItems list. All instances share one static placeholder bitmap, counted by liveAdapters
 * so that only the last recycle frees it.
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

import java.util.ArrayList;

public final class ArticleListAdapter2 extends BaseAdapter {
    /**
     * Selected module objects, shared by every instance. CheckClickListener creates the list on
     * the first toggle, so it is null until then.
     */
    static ArrayList selectedItems = null;
    public static Bitmap placeholderBitmap = null;
    /**
     * The number of instances constructed and not yet recycled. It guards the shared
     * placeholderBitmap.
     */
    private static int liveAdapters = 0;
    /**
     * Every holder this adapter has created, kept so recycle can clear them.
     */
    private ArrayList holders = new ArrayList();
    ArrayList items = null;
    Context context = null;
    public ArticleListCallback listener = null;
    
    public ArticleListAdapter2(Context context,ArrayList items) 
    { 
    	this.context = context;
    	this.items = items;
    	listener = (ArticleListCallback) null;
    	liveAdapters++;
    	// Only the first instance, or the first after the bitmap was freed, decodes the
    	// placeholder. Later ones reuse it.
    	if (placeholderBitmap == null)
    		placeholderBitmap = AppUtils.decodeRawResource(context, 2130837815);
    }
    
    public static ArrayList getSelectedItems() { return selectedItems; }
    
    /**
     * Clears every holder this adapter created. Afterwards holders is null, so getView must not
     * run again. The shared placeholder is recycled only when no other live instance still uses
     * it.
     */
    public final void recycle() {
    	for (int i=0; i<holders.size(); i++) {
    		ItemHolder holder = (ItemHolder)holders.get(i);
			holder.clear();
		}
    	holders.clear();
    	holders = null;
    	// The count is decremented before the test. With two adapters alive, the first recycle
    	// leaves 1 and keeps the bitmap, and the second reaches 0 and frees it.
    	if (--liveAdapters == 0) {
    	AppUtils.recycleBitmap(placeholderBitmap); 
    	placeholderBitmap = null; 
    	}
    }
    @Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// No item object is exposed. Callers read items directly.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// The type is read first because a recycled row may last have shown a different type. Each
		// branch hides the other two sections.
		int type = ((ListItem)this.items.get(position)).type;
		// A new row gets a fresh holder, stored as the view tag and tracked in holders. A recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(2130903182, null);
			convertView.setTag(holder);
			holders.add(holder);
		}
		else {
			holder = (ItemHolder) convertView.getTag();
		}
		if(type == 2){
			View unfoldTip = convertView.findViewById(R.id.layout_unfold_tip);
			View moduleLayout = convertView.findViewById(R.id.item_module);
			View articleLayout = convertView.findViewById(R.id.item_article);
			unfoldTip.setVisibility(View.GONE);
			articleLayout.setVisibility(View.GONE);
			moduleLayout.setVisibility(View.VISIBLE);
			// The holder is reset and its fields are looked up again inside this section, because
			// the same holder may have pointed at another section's views.
			holder.clear();
			holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.item_row_layout);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_row_icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.item_row_title);
			holder.imageView = (ImageView)convertView.findViewById(R.id.item_row_image);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_row_icon);
			holder.toggleButton = (Button)convertView.findViewById(R.id.item_row_toggle);
			// Module rows always show the shared placeholder image.
			holder.imageView.setImageBitmap(placeholderBitmap);
			holder.titleView.setText(((ListItem)this.items.get(position)).module.title);
			if (((ListItem)this.items.get(position)).module.visible) {
					holder.toggleButton.setBackgroundResource(2130837965);
			}
			else {
					holder.toggleButton.setBackgroundResource(2130837964);
			}
			// The position is stored on the button so CheckClickListener can find the ListItem and
			// its module.
			holder.toggleButton.setTag(Integer.valueOf(position));
			holder.toggleButton.setOnClickListener(new CheckClickListener(this));
		}else if(type == 1){
			View unfoldTip = convertView.findViewById(R.id.layout_unfold_tip);
			View moduleLayout = convertView.findViewById(R.id.item_module);
			View articleLayout = convertView.findViewById(R.id.item_article);
			unfoldTip.setVisibility(View.VISIBLE);
			moduleLayout.setVisibility(View.GONE);
			articleLayout.setVisibility(View.GONE);
			holder.clear();
			holder.titleView = (TextView)convertView.findViewById(R.id.unfold_title);
			// The unfold tip's text is the item's url field.
			holder.titleView.setText(((ListItem)this.items.get(position)).url);
		}else{
			View unfoldTip = convertView.findViewById(R.id.layout_unfold_tip);
			View moduleLayout = convertView.findViewById(R.id.item_module);
			View articleLayout = convertView.findViewById(R.id.item_article);
			unfoldTip.setVisibility(View.GONE);
			moduleLayout.setVisibility(View.GONE);
			articleLayout.setVisibility(View.VISIBLE);
			holder.clear();
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.titleView.setText(((ListItem)this.items.get(position)).article.title);
			// Only the title view is clickable. The listener captures the article object for this
			// position.
			holder.titleView.setOnClickListener(new ArticleClickListener2(this, ((ListItem)this.items.get(position)).article));
		}
		return convertView;
	}//View getView()
}
