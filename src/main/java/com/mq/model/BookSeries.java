package com.mq.model;

import java.util.ArrayList;

/** 
 * Book series
 * 
 */
public final class BookSeries extends RecordBase
{
    /** Series items */
    public ArrayList<Episode> items = new ArrayList<Episode>();
    
    /** constructor */
    public BookSeries()
    {
    }
    
    /**
     * constructor function
     *
     * @param id
     * @param title
     * @param cover
     * @param subtitle
     */
    public BookSeries(long id, String title, String cover, String subtitle)
    {
	// Arguments map directly to the inherited fields of the same name.
	super.id = id;
	super.title = title;
	super.subtitle = subtitle;
	super.cover = cover;
    }

    /**
     * release items resources
     *
     * @param releaseBasic
     *            release series basic information
     */
    public final void clearItems(boolean releaseBasic)
    {
	Episode item;
	if (null != items) {
	    for (int i = 0; i < items.size(); i++) {
		// Episode.clear keeps each episode's id and free flag.
		item = (Episode) items.get(i);
		if (null != item) {
		    item.clear();
		}
	    }
	    items.clear();
	}
	// RecordBase.clear keeps id, so a series cleared with releaseBasic true still has its id.
	if (releaseBasic) {
	    super.clear();
	}
    }
}
