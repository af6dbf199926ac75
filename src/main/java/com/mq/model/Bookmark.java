package com.mq.model;

/**
 * Bookmark
 * 
 */
public final class Bookmark
{
    /** Chapter ID */
    public long chapterId;

    /** Chapter URL */
    public String url;

    /** Chapter title */
    public String title;

    /** Reading position */
    public long position;

    /** Reading position start */
    public int startPos = 0;

    /** Reading position end */
    public int endPos = 0;

    /**
     * Only the strings are dropped; chapterId, position, startPos and endPos keep their values.
     */
    public final void clear()
    {
	url = null;
	title = null;
    }
}
