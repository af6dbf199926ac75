/*
 * Holds the views of one thumbnail row. ThumbnailAdapter pools these objects and fills thumbnail
 * and title on each getView.
 */
package com.eldarex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailHolder {

	final ThumbnailAdapter owner;
	public ImageView thumbnail;
    public ImageView thumbnail2;
    public TextView title;
    public TextView subtitle;
    ThumbnailHolder(ThumbnailAdapter adapter) {
       this.owner = adapter;
        thumbnail = null;
        thumbnail2 = null;
        title = null;
        subtitle = null;
    }
}
