/*
 * Holds the seven widgets of one row so getView can rebind a recycled view without searching it.
 * findViewByTag checks only the action button, and equals compares boxed types, so a Long id
 * matches the Long tag set in getView while an Integer of the same value would not.
 */
package app.ads;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder
{
	public ImageView icon;
	public TextView actionButton;
	public TextView freeLabel;
	public TextView sizeText;
	public TextView title;
	public ProgressBar progressBar;
	public TextView statusText;
	final AppListAdapter adapter;

	ViewHolder(AppListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final TextView findViewByTag(Object tag)
	{
		TextView textView = null;
		if (tag.equals(this.actionButton.getTag()))
			textView = this.actionButton;
		return textView;
	}
}
