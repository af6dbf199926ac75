/*
 * Holds one book's detail page: text fields, three image holders, an entry list and an ad list.
 * The constructor allocates the holders and lists, and clear() recycles bitmaps, empties every
 * list and then nulls all of them. After clear() the header, footer, body, sections and notes are
 * null, so the object cannot be displayed again unless they are reallocated.
 */
package com.mq.model;

import java.util.ArrayList;

import com.mq.common.AppUtils;

public final class BookDetail
{
    public int status = 0;
    
    /** mode */
    public int mode = 0;

    /** Book title */
    public String title = null;

    /** Book header */
    public ImageHolder header = null;

    /** book subtitle */
    public String subtitle = null;

    /** book URL */
    public String url = null;

    /** Book footer */
    public ImageHolder footer = null;

    /** Book image address */
    public String cover = null;

    /** book summary */
    public String summary = null;

    /** book preview */
    public ImageHolder body = null;
    
    /** book author */
    public String author = null;
    
    /** book note */
    public String note = null;
    
    /** modify flag */
    public boolean pageEnd = false;

    /** Entry list */
    public ArrayList<BookEntry> sections = null;
    
    /** Ad list */
    public ArrayList<AdItem> notes = null;
    
    /** Layout mode */
    public int layout = 2;
    
    /** Column number*/
    public int columns = 0;
    
    /** Row number */
    public int rows = 0;
    
    /** Constructor */
    public BookDetail()
    {
                // Allocated up front so code that fills the detail can use these holders and lists
                // without checking for null first.
                header = new ImageHolder();
		footer = new ImageHolder();
		body = new ImageHolder();
		sections = new ArrayList();
                notes = new ArrayList();
    }
    
    /**
     * clear all resources
     */
    public final void clear()
    {
	title = null;
	// Each holder is cleared before its reference is dropped, so its bitmap is recycled rather
	// than left to the collector.
	if (null != header) {
	    header.clear();
	}
	header = null;
	subtitle = null;
	url = null;
	if (null != footer) {
	    footer.clear();
	}
	footer = null;
	cover = null;
	summary = null;
	if (null != body) {
	    body.clear();
	}
	body = null;
	author = null;
        note = null;

	// clear sections
	if (null != sections) {
	    BookEntry entry;
	    // Each entry is reset in place: its page holders recycle their bitmaps, its own cover
	    // bitmap is recycled, and its references are dropped so nothing keeps those bitmaps
	    // reachable through the entry.
	    for (int i = 0; i < sections.size(); i++) {
		entry = (BookEntry) sections.get(i);
                entry.id = 0;
		entry.title = null;
		entry.author = null;
                entry.url = null;
                // clear page list
		if (null != entry.pages) {
		    ImageHolder page;
		    for (int j = 0; j < entry.pages.size(); j++) {
			page = (ImageHolder) entry.pages.get(j);
			if (null != page) {
			    page.clear();
			}
		    }
		    entry.pages.clear();
		}
		entry.pages = null;
		entry.cover = null;
		entry.summary = null;
               	entry.content = null;
		AppUtils.recycleBitmap(entry.image);
		entry.image = null;
                entry.progress = 0;
            }
	    sections.clear();
	}
	sections = null;
        
        // clear ads
	if (null != notes) {
	    AdItem item;
	    // Ad entries hold no bitmaps, so they are only reset field by field before the list is
	    // emptied and dropped.
	    for (int i = 0; i < notes.size(); i++) {
		item = (AdItem) notes.get(i);
                item.id = 0;
                item.title = null;
                item.readTimes = 0;
                item.linkUrl = null;
                item.adImage = null;
                item.iconUrl = null;
		item.adDesc = null;
            }
	    notes.clear();
	}
	notes = null;
    }
}
