/*
 * Holds one collection segment's metadata and read state; BookCollection.clearItems() calls
 * clear() on each segment it holds.
 */
package com.mq.model;

public final class Segment
{
    public long id;
    public String title;
    public String author;
    public String url;
    public boolean read;
    public long createdAt;
    public long lastOpenedAt;
    public long updatedAt;
    public String cover;
    public String summary;

    public long offset;
    public long length;
    public long size;

    /** Item page count */
    public int pageCount = 0;

    /** Entry index */
    public int index = 0;
    
    /** Entry score */
    public int score = 0;
    
    /** Hidden flag */
    public boolean hidden = false;
    
    public String tag;

    /**
     * Resets identity, text, timestamps and offsets, but pageCount, index, score and hidden keep
     * their values, so a reused segment must set those again.
     */
    public final void clear()
    {
        id = 0;
	title = null;
	author = null;
	url = null;
	read = false;
	createdAt = 0;
	lastOpenedAt = 0;
        updatedAt = 0;
        cover = null;
	summary = null;
        offset = 0;
        length = 0;
        size = 0;
       	tag = null;
    }
}
