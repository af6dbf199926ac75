package com.mq.model;

import android.graphics.Bitmap;

import com.mq.data.CachedBitmap;

/**
 * A content item
 * 
 */
public final class ContentItem
{
    /** Item type */
    public int type;

    /** Items ID */
    public long id;

    /** Item title */
    public String title;

    /** Item URL */
    public String url;

    /** Item size */
    public long size;

    /** Item author */
    public String author;

    /** Item cover */
    public String cover;

    /** image wrapper */
    public Bitmap image;

    /** Item status */
    public int status;

    /** Item summary */
    public String summary;

    /** Item tag */
    public String tag;

    /** Item create time */
    public long createdAt;

    /** Item update time */
    public long updatedAt;

    /** Available flag */
    public boolean locked = false;

    /** Cached meta info */
    public CachedBitmap meta = new CachedBitmap();

    /**
     * Cleaning the references used for garbage collection with the resources
     * released
     */
    public final void clear()
    {
	// id, tag, createdAt, updatedAt and locked keep their values.
	type = 0;
	title = null;
	url = null;
	size = 0;
	cover = null;
	summary = null;
	author = null;
	status = 0;
	image = null;

	// meta stays null after release, so a second clear skips it and later code must not expect
	// meta to exist.
	if (null != meta) {
	    meta.release();
	    meta = null;
	}
    }
}
