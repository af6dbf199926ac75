package com.mq.model;

import android.graphics.Bitmap;

import com.mq.common.AppUtils;

import java.util.ArrayList;

public final class Annotated extends ItemBase
{
	/** Items */
	public ArrayList items = new ArrayList();
	/** Cover bitmap wrapper */
	public Bitmap cover = null;
	/** Item count */
	public int count = 0;
	/** Item name */
	public String name = null;
	
    /**
     * constructor function
     * @param rhs
     */
    public Annotated(ItemBase rhs)
    {
	// References are copied, so title, author and the same Date object are shared with rhs; a null
	// rhs throws.
	id = rhs.id;
	updatedAt = rhs.updatedAt;
	title = rhs.title;
	author = rhs.author;
	byteCount = rhs.byteCount;
	createdDate = rhs.createdDate;
    }

	/**
	 * Recycles the cover bitmap before nulling it; count and name are left unchanged.
	 */
	public final void releaseResources()
	{
		// clear strings pointers
		title = null;
		author = null;
		createdDate = null;
		// clear cover bitmap
		AppUtils.recycleBitmap(cover);
		cover = null;
		// clear item array
		if (null != items) {
			Annotation item;
			for (int i = 0; i < items.size(); i++) {
				// Every element must be an Annotation or the cast throws; null elements are
				// skipped.
				item = (Annotation) items.get(i);
				if (null != item) {
					item.title = null;
					item.author = null;
				}
			}
			items.clear();
		}
		super.clear();
	}
}
