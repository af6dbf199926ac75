package com.mq.model;

import android.graphics.Bitmap;

import com.mq.common.AppUtils;

/**
 * A page detail
 * 
 */
public final class PageDetail
{
    /** Page ID */
    public long id;

    /** Page status */
    public int status;

    /** Page title */
    public String title;

    /** Page subtitle */
    public String subtitle;

    /** Available flag */
    public boolean locked = false;

    /** Page create time */
    public long createdAt;

    /** Page update time */
    public long updatedAt;

    /** Page URL */
    public String url;

    /** Extra information */
    public String extra;
    
    /** Author */
    public String author;

    /** Page description */
    public String description;

    /** Default cover */
    public String cover;

    public int fontSize = 0;
    public int lineSpacing = 0;
    public int margin = 0;
    public int padding = 0;

    /** bitmap wrapper */
    public Bitmap image = null;

    /**
     * Resets createdAt but leaves id, status, locked, updatedAt and the four layout ints
     * unchanged.
     */
    public final void clear()
    {
	// clear string pointers
	title = null;
	subtitle = null;
	createdAt = 0;
	url = null;
	author = null;
	description = null;
	cover = null;
	extra = null;

	// Recycle first: after image is set to null the bitmap can no longer be reached.
	AppUtils.recycleBitmap(image);
	image = null;
    }
}
