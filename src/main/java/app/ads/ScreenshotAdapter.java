package app.ads;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.cache.AndroidUtils;
import model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Gallery adapter that cycles three prebuilt views over all screenshots. Outside calls to getView,
 * at most one decoded screenshot is kept.
 */
public final class ScreenshotAdapter extends BaseAdapter {
	private Bitmap background = null;

	public Gallery gallery = null;
	ScreenshotState state;
	public ArrayList holders = new ArrayList();
	private ArrayList views = new ArrayList();
	Context context;
	private AppInfo detail;

	public ScreenshotAdapter(Context cont, AppInfo appDetail, Gallery gal) {
	    state = new ScreenshotState(this);
		context = cont;
		detail = appDetail;
		gallery = gal;
		// Both arrays get one slot per URL in detail.tags, sized once here. A later change to tags
		// is not reflected.
		state.loadState = new int[getCount()];
		state.bitmaps = new Bitmap[getCount()];
		AssetManager assetmanager = context.getAssets();

		try {
			
			InputStream is = assetmanager.open("shotscreenback.png");
			background = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}

		// Exactly three views exist. Position i always reuses view i % 3.
		for (int i = 0; i < 3; i++) {
			
			ScreenshotHolder holder = new ScreenshotHolder(this);
            RelativeLayout fLayout = new RelativeLayout(context);
            fLayout.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            

			ImageView icon = new ImageView(context);
			
			RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(context, 300.0f));
            iconLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			icon.setLayoutParams(iconLayout);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.image = icon;
			fLayout.addView(icon);
			fLayout.setTag(holder);

			views.add(fLayout);
			holders.add(holder);
		}
	}

	public final void release() {
		
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}
		gallery = null;
		state.loadState = null;
		// -1 matches no index, so every cached bitmap is recycled.
		state.recycleOthers(-1);
		state.bitmaps = null;
		if (holders != null) {
			int i = 0;
			while (i < holders.size()) {
				ScreenshotHolder holder = (ScreenshotHolder) holders.get(i);
				holder.position = 0;
				holder.image = null;
				i++;
			}
		}
		holders.clear();
		holders = null;
		views.clear();
		views = null;
	}

	@Override
	public final int getCount() {
		return detail.tags != null ? detail.tags.size() : 0;
	}

	@Override
	public final Object getItem(int i) {
		
		return i;
	}

	@Override
	public final long getItemId(int i) {
		
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		
		// holder.position records which screenshot this view now shows, so a late load for an
		// earlier position is dropped.
		View mView = (View) views.get(i % 3);
		ScreenshotHolder holder = (ScreenshotHolder) mView.getTag();
		holder.position = i;
		// Empties all three views before recycleOthers frees every bitmap but the current one, so
		// no view keeps showing a recycled bitmap.
		for (int j = 0; j < holders.size(); j++) {

			((ScreenshotHolder) holders.get(j)).image.setImageBitmap(null);
		}

		if (state != null) {
			state.recycleOthers(i);
		}
		// Uses the cached bitmap if it is still alive. Otherwise it starts one 300dp-square load,
		// unless one is already in flight (loadState 1).
		if (state.bitmaps[i] != null && !state.bitmaps[i].isRecycled()) {
			holder.image.setImageBitmap(state.bitmaps[i]);
		} else if (state.loadState[i] != 1) {
			state.loadState[i] = 1;
			new ScreenshotLoadTask(this, this.state, AndroidUtils.dpToPx(context, 300.0f), AndroidUtils.dpToPx(context, 300.0f), i, holder).execute(new String[] { (String) detail.tags.get(i) });
		}
		return mView;
	}
	
}
