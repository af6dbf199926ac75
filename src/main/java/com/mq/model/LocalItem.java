package com.mq.model;

import android.graphics.Bitmap;

import com.mq.common.AppUtils;

/**
 * Local item
 * 
 */
public class LocalItem
{
    /** Time stamp */
    public long timestamp = 0;

    /** Progress */
    public int progress = 0;

    /** Item type ID */
    public int type;

    /** Item ID */
    public long id;

    /** Item index */
    public int index = -1;
    
    /** Item level */
    public int level;
    
    /** Item image wrapper */
    public Bitmap image;

    /** author or publisher */
    public String subtitle;

    /** Item title */
    public String title;

    /** Additional information */
    public String extra;

    /** Item url */
    public String url;

    /** Visibility flag */
    public boolean visible = false;

    /**
     * Leaves index at -1 and visible at false until the caller sets them.
     */
    public LocalItem()
    {
    }

    /**
     * constructor function
     * 
     * @param item
     */
    public LocalItem(LocalItem item)
    {
	// Copies neither image, progress nor level, so the copy starts with no bitmap and clearing it
	// never recycles the source's image.
	this.type = item.type;
	this.id = item.id;
	this.title = item.title;
	this.subtitle = item.subtitle;
	this.url = item.url;
	this.visible = item.visible;
	this.timestamp = item.timestamp;
	this.extra = item.extra;
	this.index = item.index;
    }

    /**
     * Recycles the bitmap before nulling it; type, id, index, progress and visible are kept.
     */
    public final void clear()
    {
	AppUtils.recycleBitmap(image);
	image = null;

	title = null;
	subtitle = null;
	url = null;

	extra = null;
    }
}
