/*
 * Wraps an optional bitmap together with a title and a count. clear() recycles the bitmap and
 * resets every field, while releaseBitmap() frees only the bitmap and keeps the title and count.
 */
package com.mq.model;

import android.graphics.Bitmap;

import com.mq.common.AppUtils;

public final class ImageHolder
{
    /** Image title*/
    public String title = null;

    /** Cover wrapper */
    public Bitmap image = null;	

    /** Image count*/
    public Integer count = 0;

    public ImageHolder()
    {
    }
    
    public ImageHolder(String title)
    {
	this.title = title;
	// init
	this.count = 0;
	this.image = null;
    }
    
    public final void clear()
    {
	AppUtils.recycleBitmap(image);
	image = null;
	title = null;
        count = 0;
    }

    public final void releaseBitmap()
    {
	AppUtils.recycleBitmap(image);
	image = null;
    }
}
