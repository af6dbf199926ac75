/*
 * Holds the child views of one bookshelf grid cell. BookshelfAdapter creates one per inflated cell
 * and refreshes its fields on each bind, CoverLoadTask scans the cover tags to place loaded
 * images, and release clears the fields.
 */
package com.garvavel.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
*
* GridView 中的元素 holder
*
 */
final class ViewHolder {
    /**
    *
    * 容器
    *
     */
    public RelativeLayout container = null;
    /**
    *
    * 边框
    *
     */
    public FrameLayout frame = null;
    /**
    *
    * 封面
    *
     */
    public ImageView cover = null;
    /**
    *
    * 标题
    *
     */
    public TextView title = null;
    /**
    *
    * 整个view
    *
     */
    public View root = null;
	/**
	 * Owning adapter, set once in the constructor.
	 */
	final BookshelfAdapter adapter;

    /**
    *
    * 构造函数
    *
     */
    ViewHolder(BookshelfAdapter adapter) {
        super();
    	this.adapter = adapter;
        this.container = null;
        this.frame = null;
        this.cover = null;
        this.title = null;
        this.root = null;
    }
}
