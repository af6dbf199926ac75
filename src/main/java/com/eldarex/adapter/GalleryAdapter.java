package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.AdItem;

import java.util.ArrayList;

/** The ads of a brand page as pictures for the showcase's header gallery, loaded as they are shown. */
public final class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AdItem> ads;
	private Bitmap[] pictures;
	private boolean[] requested;

	public GalleryAdapter(Context context, ArrayList<AdItem> ads) {
		this.context = context;
		this.ads = ads;
		pictures = new Bitmap[ads.size()];
		requested = new boolean[ads.size()];
	}

	@Override
	public int getCount() {
		return pictures == null ? 0 : pictures.length;
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		if (pictures[position] != null) {
			view.setImageBitmap(pictures[position]);
		} else {
			view.setImageResource(R.drawable.picture_default);
			String url = ads.get(position).adImage;
			if (!requested[position] && !AppUtils.isBlank(url)) {
				requested[position] = true;
				new PictureTask(this, position).execute(url);
			}
		}
		return view;
	}

	/** Frees the pictures; the adapter shows nothing afterwards. */
	public final void release() {
		if (pictures != null) {
			for (Bitmap picture : pictures)
				AppUtils.recycleBitmap(picture);
		}
		pictures = null;
		requested = null;
		ads = null;
		context = null;
	}

	private static final class PictureTask extends AsyncTask<String, Void, Bitmap> {
		private final GalleryAdapter adapter;
		private final int position;

		PictureTask(GalleryAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			return new ImageItem(urls[0], 0, 0).load();
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (adapter.pictures == null) {
				AppUtils.recycleBitmap(bitmap);
			} else if (bitmap != null) {
				adapter.pictures[position] = bitmap;
				adapter.notifyDataSetChanged();
			} else {
				adapter.requested[position] = false;
			}
		}
	}
}
