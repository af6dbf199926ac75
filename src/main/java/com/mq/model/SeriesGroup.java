package com.mq.model;

import java.util.ArrayList;

/**
 * Series group
 * 
 */
public final class SeriesGroup extends LocalItem
{
    public ArrayList items = new ArrayList();

    /** constructor */
    public SeriesGroup()
    {
    }
    
    /**
     * constructor function
     *
     * @param id
     * @param header
     * @param cover
     * @param footer
     */
    public SeriesGroup(long id, String header, String cover, String footer)
    {
	// The cover argument goes into extra, because LocalItem has no cover field.
	super.id = id;
	super.title = header;
	super.subtitle = footer;
	super.extra = cover;
    }

    /**
     * release items resources
     *
     * @param releaseBasic
     *            release item basic information
     */
    public final void clearItems(boolean releaseBasic)
    {
	if (null != items) {
            PageDetail item;
	    for (int i = 0; i < items.size(); i++) {
		item = (PageDetail) items.get(i);
		if (null != item) {
		    item.clear();
		}
	    }
	    items.clear();
	}
	// LocalItem.clear also recycles the inherited image bitmap; type, id and index are kept.
	if (releaseBasic) {
	    super.clear();
	}
    }
}
