/*
 * Holds the views of one comment row. CommentListAdapter pools these objects and rebinds their
 * fields on each getView, and load tasks match rows through the photo's tag.
 */
package com.eldarex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {

	final CommentListAdapter owner;
	public ImageView photo;
    public ImageView thumbnail;
    public TextView titleView;
    public TextView contentView;
    CommentViewHolder(CommentListAdapter adapter) {
       this.owner = adapter;
        photo = null;
        thumbnail = null;
        titleView = null;
        contentView = null;
    }
}
