package com.mq.model;

import android.graphics.Bitmap;

import com.mq.common.AppUtils;

/**
 * View item
 * 
 */
public final class PageItem
{
    public long id;

    /** Page title */
    public String title;

    /** Page URL */
    public String url;

    /** Image width */
    public int width = 0;

    /** Image height */
    public int height = 0;

    /** Rotation */
    public int rotation = 0;

    /** Page index */
    public long position;

    /** summary */
    public String summary;

    /** image wrapper */
    public Bitmap image = null;

    /**
     * Cleaning the references used for garbage collection with the resources
     * released
     */
    public final void clear()
    {
	title = null;
	url = null;
	summary = null;
	// Recycle before dropping the reference; once image is null the bitmap can no longer be
	// reached to recycle it.
	AppUtils.recycleBitmap(image);
	image = null;
    }
}
