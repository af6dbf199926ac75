package com.eldarex.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one hot-comment row; TopCommentAdapter points them at a row's children on every
 * bind, and ImageLoadTask finds its target among them by tag.
 */
final class TopCommentHolder {
	final TopCommentAdapter adapter;
	ImageView iconView = null;
	ImageView userIconView = null;
	TextView titleView = null;
	TextView subtitleView = null;
	RelativeLayout itemLayout = null;
	TextView timeView = null;
	TextView nameView = null;
	TextView noteView = null;

	TopCommentHolder(TopCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
