package com.mq.model;

import java.util.ArrayList;

/**
 * Items are expected to be Annotated; any other element type makes the cast in clearItems throw.
 */
public final class BookGroup extends BookBase
{
    /** Group items */
    public ArrayList items = new ArrayList();

    /** constructor */
    public BookGroup()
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
    public BookGroup(long id, String header, String cover, String footer)
    {
	// The header argument is stored as title and the footer argument as subtitle.
	super.id = id;
	super.title = header;
	super.subtitle = footer;
	super.cover = cover;
    }

    /**
     * release items resources
     *
     * @param releaseBasic
     *            release book group basic information
     */
    public final void clearItems(boolean releaseBasic)
    {
	// With releaseBasic false, title, subtitle and cover stay, so the group keeps its basic fields
	// once emptied; id is never cleared.
	if (null != items) {
	    Annotated item;
	    for (int i = 0; i < items.size(); i++) {
		item = (Annotated) items.get(i);
		if (null != item) {
		    item.releaseResources();
		}
	    }
	    items.clear();
	}
	if (releaseBasic) {
	    title = null;
	    subtitle = null;
	    cover = null;
	}
    }
}
