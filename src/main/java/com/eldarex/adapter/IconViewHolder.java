/*
 * Plain holder for the icon, arrow, title and badge views of one module cell in a row.
 */
package com.eldarex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// 图标包装类
public final class IconViewHolder {
    public ImageView iconView = null;
    public ImageView arrowView = null;
    public TextView titleView = null;
    public ImageView badgeView = null;
}
