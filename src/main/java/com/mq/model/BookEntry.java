package com.mq.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Book entry
 * 
 */
public final class BookEntry
{
    /** item ID */
    public long id = 0;

    /** Item type */
    public int type = 0;

    /** Title for entry*/
    public String title = null;

    /** Author for entry*/
    public String author = null;

    /** Item url */
    public String url = null;

    /** Pages in container */
    public ArrayList<ImageHolder> pages = new ArrayList<ImageHolder>();

    /** Cover url */
    public String cover = null;

    /** summary */
    public String summary = null;

    /** content */
    public String content = null;

    /** Item hidden or not */
    public Boolean hidden = false;

    /** Item locked or not */
    public Boolean locked = false;

    /** Item starred or not */
    public Boolean starred = false;

    /**
     * BookDetail.clear leaves tag, category and the counters untouched. The flags above are boxed
     * Booleans, so unboxing one that was set to null throws.
     */
    public String tag = null;
    public String category = null;

    /** page count */
    public int pageCount = 0;

    /** download count */
    public int downloadCount = 0;

    /** Item score */
    public int score = 0;

    /** Item rank */
    public int rank = 0;

    /** Cover wrapper */
    public Bitmap image = null;

    /** Read progress */
    public int progress = 0;

}
