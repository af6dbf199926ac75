package com.mq.model;

import java.util.ArrayList;

public final class ChapterGroup extends ChapterBase
{
    /** Group items */
    public ArrayList items = new ArrayList();

    /** constructor */
    public ChapterGroup()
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
    public ChapterGroup(long id, String header, String cover, String footer)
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
     *            release chapter group basic information
     */
    public final void clearItems(boolean releaseBasic)
    {
	if (null != items) {
	    Chapter item;
	    for (int i = 0; i < items.size(); i++) {
		item = (Chapter) items.get(i);
		// Only the text fields and position are reset; id, downloaded and fileSize keep their
		// values.
		if (null != item) {
		    item.title = null;
		    item.url = null;
		    item.cover = null;
                    item.summary = null;
		    item.position = 0;
		}
	    }
	    items.clear();
	}
	// With releaseBasic false the basic fields survive while the items list is emptied; id is
	// never cleared.
	if (releaseBasic) {
	    title = null;
	    subtitle = null;
	    cover = null;
	}
    }
}
