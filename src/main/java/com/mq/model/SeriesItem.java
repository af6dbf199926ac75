package com.mq.model;

import java.util.ArrayList;

/**
 * Series item
 * 
 */
public final class SeriesItem extends LocalItem
{
    public ArrayList items = new ArrayList();

    /** constructor */
    public SeriesItem()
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
    public SeriesItem(long id, String header, String cover, String footer)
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
	// Elements must be ContentItem; each one's clear releases its meta.
	ContentItem item;
	if (null != items) {
	    for (int i = 0; i < items.size(); i++) {
		item = (ContentItem) items.get(i);
		if (null != item) {
		    item.clear();
		}
	    }
	    items.clear();
	}
	// LocalItem.clear also recycles the inherited image bitmap; id is kept.
	if (releaseBasic) {
	    super.clear();
	}
    }
}
