package com.mq.model;

import android.graphics.Bitmap;

import com.mq.common.AppUtils;

/**
 * A book on the shelf and where its reader stands. The inherited id is the book id, title the
 * book name and extra the cover URL.
 */
public final class BookRecord extends LocalItem
{
    public long chapterId;
    public String chapterName;
    /** Byte offset in the chapter file. */
    public int position;
    public String author;
    public String filePath;
    public Bitmap cover;
    /** 0 not loaded, 1 loading, 2 shown. */
    public int coverState = 0;

    public final void release()
    {
        AppUtils.recycleBitmap(cover);
        cover = null;
    }
}
