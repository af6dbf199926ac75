package com.mq.model;

import java.util.ArrayList;

/**
 * Bookmark list
 * 
 */
public final class BookmarkList
{
    /** bookmark items */
    public ArrayList items = new ArrayList();

    /** chapters of the book, as PageItems */
    public ArrayList chapters = new ArrayList();

    /**
     * release bookmarks
     */
    public final void clear()
    {
	if (null != items) {
            Bookmark bookmark;
	    for (int i = 0; i < items.size(); i++) {
		bookmark = (Bookmark) items.get(i);
		if (null != bookmark) {
		    bookmark.clear();
		}
	    }
            items.clear();
	    // items stays null afterwards, so nothing can be added later and a second clear does
	    // nothing.
	    items = null;
	}
    }
}
