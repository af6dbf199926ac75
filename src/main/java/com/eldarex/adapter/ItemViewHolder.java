/*
 * Plain holder for the views of one list row: two layouts, a title, an icon and a second icon, a
 * footer with time and count text, and a divider. It has no behavior of its own.
 */
package com.eldarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 列表项视图包装类
public final class ItemViewHolder {
    public RelativeLayout itemLayout = null;
    public RelativeLayout contentLayout = null;
    public TextView titleText = null;
    public ImageView iconView = null;
    public ImageView moreIcon = null;
    public LinearLayout footerLayout = null;
    public TextView timeText = null;
    public TextView countText = null;
    public View divider = null;
}
