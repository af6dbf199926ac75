package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one list row, shared by the category list (ItemListAdapter), the subscription rows
 * (SubscribeListAdapter, ArticleListAdapter2) and the crosstalk rows (CrossTalkListAdapter).
 */
public final class ItemHolder {
	public int type = 0;
	public TextView titleView = null;
	public TextView subtitleView = null;
	public ImageView iconView = null;

	public LinearLayout rowLayout = null;
	public ImageView icon = null;
	public ImageView imageView = null;
	public Button toggleButton = null;
	public TextView countView = null;

	public int id = 0;
	public boolean read = false;
	public Bitmap bitmap = null;
	public TextView titleText = null;
	public TextView lastOpenedText = null;
	public TextView updatedText = null;
	public TextView offsetText = null;
	public View firstAction = null;
	public View secondAction = null;
	public View thirdAction = null;
	public ImageView thumbnailView = null;
	public ImageView overlayView = null;
	public ProgressBar progressBar = null;

	/**
	 * Drops the row's views and its image, so the holder can be bound again or let go. A crosstalk
	 * row keeps its progress bar: getView shows it again right after clearing the holder.
	 */
	public final void clear() {
		titleView = null;
		subtitleView = null;
		iconView = null;
		rowLayout = null;
		icon = null;
		imageView = null;
		toggleButton = null;
		countView = null;
		bitmap = null;
	}
}
