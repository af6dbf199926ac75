/*
 * Carries one image load from request to delivery: the fixed position it was made for, the target
 * holder, the URL and the loaded bitmap. Handlers compare position with the target's current id or
 * group to reject stale results. clear() drops every field except the final position.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;

public final class ImageLoadRequest
{
	public final int position;
	public String url = null;
	public String title = null;
	public Object target;
	public Bitmap bitmap = null;
	public boolean flagged = false;
	
	/**
	 * Differs from the three-argument constructor only by setting flagged to true.
	 */
	public ImageLoadRequest(int position, Object target, String uri, byte extra) 
	{
		flagged = true;
		this.position = position;
		this.target = target;
		this.url = uri;
		this.title = null;
	}
	public ImageLoadRequest(final int position, 
			                  final Object target, 
			                  final String uri)
	{
		this.position = position;
		this.target = target;
		this.url = uri;
		this.title = null;
		this.flagged = false;
	}
	public final void clear()
	{
	    url = null;
	    target = null;
	    title = null;
	    bitmap = null;
	    flagged = false;
	}
}
