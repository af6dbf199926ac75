/*
 * Binds Segment entries from a BookCollection to crosstalk_list_item rows, each with three action
 * views that share one click listener and carry the Segment as tag. When images are enabled, each
 * row gets a thumbnail sized from the list width and the segment's score and index. A load starts
 * only when the row's holder has no bitmap. Holders and inflated views are kept in lists so
 * release can clear them, and the static currentBitmap passes a chosen bitmap to the image screen.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.garvavel.ui.R;
import com.mq.model.BookCollection;
import com.mq.model.Segment;

import java.util.ArrayList;

/**
 * Segment list adapter with one holder per inflated row. Uncached thumbnails go through a shared
 * BitmapLoaderThread queue, cached ones through CrossTalkThumbnailTask.
 */
public final class CrossTalkListAdapter extends BaseAdapter {
	/**
	 * Snapshot of the item count taken by refresh; getCount returns it, so refresh must run after
	 * the list changes.
	 */
	private int count = 0;
	private ArrayList items;
	private LayoutInflater inflater;
	ArrayList holders = new ArrayList();
	Context context;
	private View.OnClickListener itemClickListener = null;
	private boolean showImages = false;
	ArrayList convertViews = new ArrayList();
	private int listWidth = 0;
	View.OnClickListener imageClickListener = new ImageClickListener(this);
	private BitmapLoaderThread loadThread = null;
	/**
	 * Shared across instances; ImageClickListener sets it before starting the image screen, and
	 * getCurrentBitmap exposes it.
	 */
	static Bitmap currentBitmap = null;
	Handler handler = new LoaderHandler(this);

	public static Bitmap getCurrentBitmap() {
		return currentBitmap;
	}

	public final void setClickListener(View.OnClickListener clickListener) {
		itemClickListener = clickListener;
	}

	/**
	 * The context is cast to Activity, so it must be one; only a showImages value of exactly 1
	 * enables thumbnails.
	 */
	public CrossTalkListAdapter(Context context, BookCollection books, long showImages) {
		super();
		this.context = context;
		listWidth = AppUtils.getScreenSize((Activity) context)[0];
		this.items = books.items;
		inflater = LayoutInflater.from(context);
		refresh();
		if (showImages == 1) {
			this.showImages = true;
		}
	}

	public final void refresh() {
		count = this.items.size();
		notifyDataSetChanged();
	}

	/**
	 * Nulls the handler and empties the loader queue before clearing holders, views and the list;
	 * the thread object is dropped without waiting for it.
	 */
	public final void release() {
		handler = null;
		if (loadThread != null) {
			loadThread.clearQueue();
			loadThread = null;
		}
		if (holders != null) {
			for (int i = 0; i < holders.size(); i++) {
				ItemHolder holder = (ItemHolder) holders.get(i);
				holder.clear();
				holder.titleText = null;
				holder.lastOpenedText = null;
				holder.offsetText = null;
				holder.updatedText = null;
				holder.firstAction = null;
				holder.secondAction = null;
				holder.thirdAction = null;
				holder.thumbnailView = null;
				holder.id = 0;
				holder.overlayView = null;
				holder.read = false;
				holder.progressBar = null;
			}
			holders.clear();
		}
		if (convertViews != null) {
			convertViews.clear();
		}
		convertViews = null;
		itemClickListener = null;
		inflater = null;
		items = null;
	}

	@Override
	public final int getCount() {
		return count;
	}

	/**
	 * Returns the position itself rather than the Segment.
	 */
	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		String tmpStr = "getView_position=" + position + "_" + convertView;
		AppUtils.doNothing();
		if (this.items == null || items.size() < position) {
			return convertView;
		}
		Segment segment = (Segment) items.get(position);
		ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.crosstalk_list_item, null);
			convertView.setOnClickListener(null);
			holder = new ItemHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.lastOpenedText = (TextView) convertView.findViewById(R.id.item_footer_text);
			holder.updatedText = (TextView) convertView.findViewById(R.id.item_operation_comment_text);
			holder.offsetText = (TextView) convertView.findViewById(R.id.item_operation_like_text);
			holder.firstAction = convertView.findViewById(R.id.item_operation_like_view);
			holder.secondAction = convertView.findViewById(R.id.item_operation_comment_view);
			holder.thirdAction = convertView.findViewById(R.id.item_footer);
			holder.overlayView = (ImageView) convertView.findViewById(R.id.fake_overlay);
			if (showImages) {
				holder.thumbnailView = (ImageView) convertView.findViewById(R.id.thumbnail);
				holder.thumbnailView.setVisibility(View.VISIBLE);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			}
			convertView.setTag(holder);
			holders.add(holder);
			convertViews.add(convertView);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Height follows the segment's score to index ratio at list width, so width 720, score 400
		// and index 600 give 480; index 0 is skipped to avoid dividing by zero.
		if (showImages && segment.index != 0) {
			int newHeight = listWidth * segment.score / segment.index;
			ViewGroup.LayoutParams params = holder.thumbnailView.getLayoutParams();
			params.height = newHeight;
		}
		holder.firstAction.setTag(segment);
		holder.firstAction.setOnClickListener(itemClickListener);
		holder.secondAction.setTag(segment);
		holder.secondAction.setOnClickListener(itemClickListener);
		holder.thirdAction.setTag(segment);
		holder.thirdAction.setOnClickListener(itemClickListener);
		holder.titleText.setText(segment.title);
		holder.lastOpenedText.setText(Long.toString(segment.lastOpenedAt));
		holder.updatedText.setText(Long.toString(segment.updatedAt));
		holder.offsetText.setText(Long.toString(segment.offset));
		if (showImages) {
			// A reused row that now shows a different segment drops the previous image, click
			// handlers and overlay before rebinding.
			if (holder.id != (int) segment.id) {
				holder.thumbnailView.setImageBitmap(null);
				holder.clear();
				holder.overlayView.setOnClickListener(null);
				holder.overlayView.setVisibility(View.GONE);
				holder.thumbnailView.setOnClickListener(null);
			}
			// holder.id keeps the segment id cast to int, which the next bind and
			// ImageClickListener compare against.
			holder.read = segment.read;
			holder.id = (int) segment.id;
			holder.thumbnailView.setTag(segment);
			holder.overlayView.setTag(segment);
			// if holder.bitmap != null, then the bitmap has been already set
			if (holder.bitmap == null) {
				String imgUrl = null;
				// Read segments load their cover, others their url.
				if (segment.read) {
					imgUrl = segment.cover;
				} else {
					imgUrl = segment.url;
				}
				if (!ImageItem.isCached(imgUrl)) {
					holder.progressBar.setProgress(0);
					holder.progressBar.setVisibility(View.VISIBLE);
					ImageLoadRequest rq = new ImageLoadRequest(holder.id, holder, imgUrl, (byte) 0);
					// A Java thread can be started only once, so a finished loader is replaced by
					// a new one fed the same handler before the request is queued.
					if (loadThread == null) {
						loadThread = new BitmapLoaderThread(handler);
					} else {
						if (!loadThread.isAlive()) {
							loadThread = new BitmapLoaderThread(handler);
						}
					}
					loadThread.addRequest(rq);
					if (!loadThread.isAlive()) {
						loadThread.start();
					}
				} else {
					holder.progressBar.setVisibility(View.GONE);
					// pageCount serves here as a done flag: setting it to 1 stops later getView
					// calls from starting another thumbnail task for the same segment.
					if (segment.pageCount != 1) {
						ImageLoadRequest request = new ImageLoadRequest(holder.id, holder, imgUrl, (byte) 0);
						CrossTalkThumbnailTask task = new CrossTalkThumbnailTask(this, request, segment);
						task.execute(new String[] { imgUrl });
						segment.pageCount = 1;
					}
				}
			}
		}

		return convertView;
	}
}
