package com.mq.model;

import java.util.ArrayList;

public final class BookCollection extends RecordBase
{
    /** Collection items */
    public ArrayList<Segment> items = new ArrayList<Segment>();
    
    /** constructor */
    public BookCollection()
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
    public BookCollection(long id, String title, String cover, String subtitle)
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
     *            release collection basic information
     */
    public final void clearItems(boolean releaseBasic)
    {
	// Segment.clear also zeroes each segment's id before the list is emptied.
	Segment item;
	if (null != items) {
	    for (int i = 0; i < items.size(); i++) {
		item = (Segment) items.get(i);
		if (null != item) {
		    item.clear();
		}
	    }
	    items.clear();
	}
	// RecordBase.clear keeps id, so a collection cleared with releaseBasic true still has its id.
	if (releaseBasic) {
	    super.clear();
	}
    }
}
