package com.mq.model;

import java.util.ArrayList;

/**
 * Page list
 * 
 */
public final class PageList
{
    /** Items */
    public ArrayList pages = new ArrayList();

    /**
     * Cleaning the references used for garbage collection with the resources
     * released
     */
    public final void clear()
    {
	if (null != pages) {
            PageItem page;
	    for (int i = 0; i < pages.size(); i++) {
		page = (PageItem) pages.get(i);
		if (null != page) {
		    page.clear();
		}
	    }
	    pages.clear();
	    // pages stays null afterwards, so nothing can be added later and a second clear does
	    // nothing.
	    pages = null;
	}
    }
}
