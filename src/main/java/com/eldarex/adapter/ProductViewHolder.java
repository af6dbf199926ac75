/*
 * Holds one product row's views so ProductListAdapter can rebind them without lookups. flagNew,
 * flagHot and flagRecommended show the entry's locked, hidden and starred states.
 */
package com.eldarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProductViewHolder
{
	public View rootView = null;
	public ImageView thumbnail = null;
	public TextView titleView = null;
	public TextView priceView = null;
	public ImageView favoriteIcon = null;
	public ImageView linkIcon = null;
	// 商品属性
    public ImageView flagNew = null;
    public ImageView flagHot = null;
    public ImageView flagRecommended = null;	
}
