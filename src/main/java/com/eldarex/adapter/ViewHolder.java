/*
 * Holds the views of one comment row so CommentListAdapter2 can rebind them and ImageLoadTask2 can
 * find the icon.
 */
package com.eldarex.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {
	public RelativeLayout container = null;
	public ImageView itemIcon = null;
	public TextView titleText = null;
	public TextView contentText = null;
	public TextView numberText = null;
	public TextView timeText = null;
}
