package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.AndroidUtils;
import model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Two-column list adapter. Row r shows the apps at indices 2r and 2r+1 of the app list, and at
 * least three rows are always reported.
 */
public final class AdAppListAdapter extends BaseAdapter {

	private final int lightColor = Color.argb(255, 243, 243, 243);
	private final int darkColor = Color.argb(255, 206, 206, 206);
	Context context = null;
	private ArrayList holders = new ArrayList();
	private ArrayList apps = null;
	private ListView listView = null;
	private Bitmap topBackground = null;
	private BitmapDrawable normalDrawable = null;
	private BitmapDrawable topDrawable = null;
	private Bitmap placeholder = null;
	private int maxTextWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int itemHeight = 0;
	int mode = 0;

	public AdAppListAdapter(Context contest, ArrayList appList, ListView adslist, Bitmap bitmap, int itemHei) {
		
		AndroidUtils.log('i', "AdAppListAdapter");
	    this.context = contest;
		this.apps = appList;
		this.listView = adslist;
		this.itemHeight = itemHei;
		
		// A failed asset read is only printed. topBackground or placeholder may then stay null,
		// and the label width clamp below is skipped when placeholder is null.
		try {
			InputStream is = contest.getAssets().open("apps_list_item_bg_top.jpg");
			this.topBackground = BitmapFactory.decodeStream(is);
			is.close();
			
			
			is = contest.getAssets().open("book_bg.png");
			this.placeholder = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		this.normalDrawable = new BitmapDrawable(bitmap);
		this.topDrawable = new BitmapDrawable(this.topBackground);
		
		if (this.placeholder != null) {
			// Label width is the placeholder width scaled to 73% of the row height, minus 24dp.
			// Example: a 200x100 placeholder with itemHei 150 gives 200*150*0.73/100 = 219 px
			// before the 24dp is taken off.
			this.maxTextWidth = (int) (this.placeholder.getWidth() * itemHei * 0.73f / this.placeholder.getHeight())
					- AndroidUtils.dpToPx(contest, 24.0f);
		}
	}

	
	/**
	 * Clears every app, recycles the holder and asset bitmaps, and nulls the lists. The adapter is
	 * not usable afterwards, because getView adds to holders.
	 */
	public final void release() {
		if (apps != null) {
			Iterator iterator = apps.iterator();
			while (iterator.hasNext()) {
				AppInfo appInfo = (AppInfo) iterator.next();
				appInfo.clear();
			}
			apps.clear();
		}
		apps = null;
		if (holders != null) {
			Iterator iterator = this.holders.iterator();

			while (iterator.hasNext()) {
				AdItemHolder adItemHolder = (AdItemHolder) iterator.next();
				// Null spares no bitmap, so a placeholder still shown in an icon is recycled here.
				// The isRecycled check on placeholder below allows for that.
				adItemHolder.recycleImages(null);
				adItemHolder.secondIcon = null;
				adItemHolder.firstIcon = null;
				adItemHolder.firstLabel = null;
				adItemHolder.secondLabel = null;
				adItemHolder.spareLabel = null;
			}
			holders.clear();
			holders = null;
		}
		if (topBackground != null && !topBackground.isRecycled()) {
			topBackground.recycle();
		}
		topBackground = null;
		normalDrawable = null;
		topDrawable = null;
		if (placeholder != null && !placeholder.isRecycled()) {
			placeholder.recycle();
		}
		placeholder = null;
	}

	/**
	 * Rows = ceil(apps / 2), but never fewer than 3, so empty rows are drawn for five or fewer
	 * apps. Example: 7 apps give 4 rows, and 3 apps give 2, raised to 3.
	 */
	public final int getCount() {
		int i = 0;

		if (apps != null && !apps.isEmpty()) {
			int j = apps.size();
			if (j % 2 == 0){
				i = j / 2;
			} 
			else{
			    i =  j / 2 + 1;
			}	
		}
		if (i >= 3){
			i  = i;
		}else{
			i = 3;
		}
		return i;
	}

	/**
	 * Reads from the ListView, not the app list. Returns null when no ListView was given.
	 */
	public final Object getItem(int i) {
		Object obj = null;
		if (listView != null)
			obj = this.listView.getItemAtPosition(i);
		return obj;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewGroup) {
		View itemView;
		// A row is built only when none is passed in. A reused row brings its holder in its tag.
		if (view == null) {
			AdItemHolder holder = new AdItemHolder(this);

			LinearLayout linearLayout = new LinearLayout(this.context);
			itemView = linearLayout;

			RelativeLayout.LayoutParams fLp;

			// -1 is MATCH_PARENT and orientation 0 is horizontal. The row height is fixed at
			// itemHeight.
			linearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, itemHeight));
			linearLayout.setOrientation(0);

			ImageView firstIcon = new ImageView(this.context);
			// Icons and labels take the bottom 73% of the row. The same factor sizes maxTextWidth
			// in the constructor.
			fLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * 0.73f));
			fLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			fLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			firstIcon.setLayoutParams(fLp);
			firstIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// app name
			TextView firstLabel = new TextView(this.context);
			fLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (itemHeight * 0.73f));
			fLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			fLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			firstLabel.setPadding(AndroidUtils.dpToPx(this.context, 8.0f), 0, 0, 0);
			firstLabel.setGravity(Gravity.CENTER);
			firstLabel.setTextColor(Color.WHITE);
			firstLabel.setMaxWidth(maxTextWidth);
			firstLabel.setLayoutParams(fLp);

			RelativeLayout cardLayout1 = new RelativeLayout(this.context);
			// Width 0 with weight 1 splits the row evenly between the two cards.
			LinearLayout.LayoutParams fLp2 = new LinearLayout.LayoutParams(0, -1);
			fLp2.weight = 1;
			cardLayout1.setLayoutParams(fLp2);
			cardLayout1.addView(firstIcon);
			cardLayout1.addView(firstLabel);

			ImageView secondIcon = new ImageView(this.context);
			RelativeLayout.LayoutParams sLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * 0.73f));
			sLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			sLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			secondIcon.setLayoutParams(sLp);
			secondIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// app name
			TextView secondLabel = new TextView(this.context);
			sLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (itemHeight * 0.73f));
			sLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			sLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			secondLabel.setPadding(AndroidUtils.dpToPx(this.context, 8.0f), 0, 0, 0);
			secondLabel.setGravity(Gravity.CENTER);
			secondLabel.setTextColor(Color.WHITE);
			secondLabel.setMaxWidth(maxTextWidth);
			secondLabel.setLayoutParams(sLp);

			RelativeLayout cardLayout2 = new RelativeLayout(this.context);
			LinearLayout.LayoutParams fLp3 = new LinearLayout.LayoutParams(0, -1);
			fLp3.weight = 1;
			cardLayout2.setLayoutParams(fLp3);
			cardLayout2.addView(secondIcon);
			cardLayout2.addView(secondLabel);

			firstIcon.setImageBitmap(null);
			secondIcon.setImageBitmap(null);
			holder.firstIcon = firstIcon;
			holder.secondIcon = secondIcon;
			holder.secondLabel = secondLabel;
			holder.firstLabel = firstLabel;

			linearLayout.addView(cardLayout1);
			linearLayout.addView(cardLayout2);
			linearLayout.setTag(holder);
			// Every holder built is kept so release() can free its bitmaps.
			holders.add(holder);
		} else {
			itemView = view;
		}
		// Only the first row gets the top background. All other rows share the bitmap passed to
		// the constructor.
		if (i == 0){
			itemView.setBackgroundDrawable(topDrawable);
		} else{
			itemView.setBackgroundDrawable(normalDrawable);
		}
		AdItemHolder adItemHolder = (AdItemHolder) itemView.getTag();
		// Frees whatever the reused row showed, except the shared placeholder that other rows
		// still display. Tags and listeners are then cleared so a stale id or click never carries
		// over.
		adItemHolder.recycleImages(this.placeholder);
		adItemHolder.firstIcon.setTag(null);
		adItemHolder.firstIcon.setOnClickListener(null);
		adItemHolder.secondIcon.setTag(null);
		adItemHolder.secondIcon.setOnClickListener(null);
		adItemHolder.firstLabel.setText(null);
		adItemHolder.secondLabel.setText(null);

		if (apps != null && !this.apps.isEmpty()) {
			AppInfo firstApp = null;
			AppInfo secondApp = null;

			// On the last row of an odd-sized list, the second index is past the end and that slot
			// stays empty.
			int j = i * 2;
			if (j < apps.size()){
				firstApp = (AppInfo) apps.get(j);
			}	
			int k = i * 2 + 1;
			if (k < apps.size()){
				secondApp = (AppInfo) apps.get(k);
			}
			if (firstApp != null) {
				adItemHolder.firstIcon.setImageBitmap(placeholder);
				adItemHolder.firstLabel.setVisibility(View.VISIBLE);
				adItemHolder.firstLabel.setText(firstApp.title);
				// The app id in the tag lets IconLoadTask check whether this icon still shows the
				// same app when its load ends.
				adItemHolder.firstIcon.setTag(Long.valueOf(firstApp.id));
				// The listener gets the index in the app list, not the row number.
				AppClickListener appClickListener = new AppClickListener(this, j);
				adItemHolder.firstIcon.setOnClickListener(appClickListener);

				if (secondApp != null) {
					adItemHolder.secondIcon.setImageBitmap(placeholder);
					adItemHolder.secondLabel.setVisibility(View.VISIBLE);
					adItemHolder.secondLabel.setText(secondApp.title);
					adItemHolder.secondIcon.setTag(Long.valueOf(secondApp.id));
					AppClickListener appClickListener1 = new AppClickListener(this, k);
					adItemHolder.secondIcon.setOnClickListener(appClickListener1);
				} else {
					adItemHolder.secondIcon.setImageBitmap(null);
				}

				// errorMessage is the URL the icon is loaded from. progress 1 marks a load in
				// flight, so scrolling back does not start a second one. IconLoadTask sets
				// progress to 2 or 0 when the load ends.
				if (!AndroidUtils.isEmpty(firstApp.errorMessage) && firstApp.progress != 1) {
					firstApp.progress = 1;
					IconLoadTask iconLoadTask = new IconLoadTask(this, firstApp, adItemHolder.firstLabel, adItemHolder, false);
					iconLoadTask.execute(new String[] { firstApp.errorMessage });
				}
				if (secondApp != null && !AndroidUtils.isEmpty(secondApp.errorMessage) && secondApp.progress != 1) {
					secondApp.progress = 1;
					IconLoadTask iconLoadTask1 = new IconLoadTask(this, secondApp, adItemHolder.secondLabel, adItemHolder, true);
					iconLoadTask1.execute(new String[] { secondApp.errorMessage });
				}
			}
		}
		return itemView;
	}
}
