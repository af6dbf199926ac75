/*
 * Backs a list of downloadable apps. getView builds each row once as a RelativeLayout holding an
 * icon, action button, title, free label, size text, progress bar and status text. It stores the
 * row's ViewHolder in the view tag and in holders, then rebinds the row to the AppInfo at that
 * position on every call. The button label follows app.height, which is worked out from files
 * under AndroidUtils.apkDir and from the installed version; app.width chooses between the size
 * line and the progress line. The find methods scan holders for a widget tagged with an app id, so
 * listeners can update a row without knowing its position, and release ends all use of the
 * adapter.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidservice.PushListActivity;

import app.api.DownloadTask;
import app.cache.AndroidUtils;
import app.cache.FileHelper;
import model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class AppListAdapter extends BaseAdapter
{
	Context context = null;
	/**
	 * getView adds one ViewHolder per newly built row view, not per app, and release empties and
	 * nulls the list; the tag searches here and in the listeners walk it in creation order.
	 */
	ArrayList holders = new ArrayList();
	ArrayList apps = null;
	private AppInfo currentApp = null;
	private ListView listView = null;
	private String progressText = null;
	Handler handler = null;
	Bitmap defaultIcon = null;
	/**
	 * Passed on to the detail screen by ItemClickListener.
	 */
	int pushId = 0;
	/**
	 * IconLoadTask2 decrements this each time an icon load finishes.
	 */
	int pendingLoads = 0;

	/**
	 * The shared placeholder icon is decoded once here. The stream is closed in finally and a
	 * failing close is ignored, so construction still completes.
	 */
	public AppListAdapter(Context context, ArrayList apps, ListView listView, Handler handler, int pushId)
	{
		this.context = context;
		this.apps = apps;
		this.listView = listView;
		this.handler = handler;
		InputStream iconStream = context.getResources().openRawResource(17301569);
		try
		{
			this.defaultIcon = BitmapFactory.decodeStream(iconStream);
		}
		finally
		{
			try
			{
				iconStream.close();
			}
			catch (IOException e)
			{
			}
		}
		this.pushId = pushId;
	}

	/**
	 * Returns the first holder's progress bar whose tag equals the boxed id, or null when no row
	 * shows that app. The tag must be compared as a Long, because getView tags with
	 * Long.valueOf(id) and Long.equals never matches an Integer.
	 */
	public final ProgressBar findProgressBar(long tag)
	{
		ProgressBar found = null;
		for (int i = 0; i < this.holders.size(); i++) {
			ViewHolder holder = (ViewHolder)this.holders.get(i);
            found=(ProgressBar)(Long.valueOf(tag).equals(holder.progressBar.getTag())?holder.progressBar:null);
            if (found != null)
				break;
		}
		return found;
	}

	/**
	 * Each AppInfo is cleared before the list empties, and every row's image is removed before
	 * defaultIcon is recycled, so no row is left drawing a recycled bitmap. Afterwards apps is
	 * null, so getCount reports 0.
	 */
	public final void release()
	{
		if (this.apps != null)
		{
			Iterator iterator = this.apps.iterator();
			while (iterator.hasNext()) {
				((AppInfo)iterator.next()).clear();
			}
			this.apps.clear();
		}
		this.apps = null;
		if (this.holders != null)
		{
			Iterator iterator = this.holders.iterator();
			while (iterator.hasNext())
			{
				ViewHolder holder = (ViewHolder)iterator.next();
				if (holder.icon != null)
					holder.icon.setImageBitmap(null);
				holder.icon = null;
				holder.actionButton = null;
				holder.title = null;
				holder.sizeText = null;
				holder.freeLabel = null;
				holder.progressBar = null;
				holder.statusText = null;
			}
			this.holders.clear();
			this.holders = null;
		}
		if (this.defaultIcon != null)
		{
			this.defaultIcon.recycle();
			this.defaultIcon = null;
		}
	}

	/**
	 * Same first-match scan as findProgressBar, using the status text's Long tag.
	 */
	public final TextView findStatusView(long tag)
	{
        TextView found = null;
		for (int i = 0; i < this.holders.size(); i++){
            ViewHolder holder = (ViewHolder)this.holders.get(i);
            found=(TextView)(Long.valueOf(tag).equals(holder.statusText.getTag())?holder.statusText:null);
			if (found != null)
				break;
		}
		return found;
	}

	/**
	 * Same first-match scan, using the size text's Long tag.
	 */
	public final TextView findSizeView(long tag)
	{
        TextView found = null;
        for (int i = 0; i < this.holders.size(); i++){
            ViewHolder holder = (ViewHolder)this.holders.get(i);
            found=(TextView)(Long.valueOf(tag).equals(holder.sizeText.getTag())?holder.sizeText:null);
			if (found != null)
				break;
		}
		return found;
	}

	/**
	 * The long is boxed to Long on its way to ViewHolder.findViewByTag, which compares it with the
	 * action button tag that getView sets.
	 */
	public final TextView findViewByTag(long tag){
		TextView found = null;
		for (int i = 0; i < this.holders.size(); i++)
		{
			ViewHolder holder = (ViewHolder)this.holders.get(i);
			found = holder.findViewByTag(tag);
			if (found != null)
				break;
		}
		return found;
	}

	/**
	 * Returns 0 once release has set apps to null.
	 */
	public final int getCount()
	{
		int count = 0;
		if (this.apps != null)
			count = this.apps.size();
		return count;
	}

	/**
	 * Asks the ListView rather than apps, and returns null when no ListView was given.
	 */
	public final Object getItem(int position)
	{
		Object item = null;
		if (this.listView != null)
			item = this.listView.getItemAtPosition(position);
		return item;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * Returns null when apps is empty. A new row is built only when view is null; a recycled view
	 * brings its holder back through its tag. Everything after the build runs on both paths, so
	 * any widget state that differs between apps must be set there.
	 */
	public final View getView(int position, View view, ViewGroup parent){
		ViewHolder holder = null;
		if (this.apps.size() <= 0)
		{
			view = null;
		}
		else{
			// currentApp is overwritten on every call. The listeners below capture the AppInfo
			// itself, so they stay bound to this row's app.
			this.currentApp = ((AppInfo)this.apps.get(position));
			if (view == null)
			{
				holder = new ViewHolder(this);
				RelativeLayout layout = new RelativeLayout(this.context);
				holder.icon = new ImageView(this.context);
				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(80, 80);
				iconParams.addRule(15);
				iconParams.leftMargin = 5;
				holder.icon.setLayoutParams(iconParams);
				holder.icon.setImageBitmap(this.defaultIcon);
				// The ids 1 to 5 are what the sibling layout rules refer to (icon 1, button 2,
				// title 3, free label 4), so they must stay distinct within the row.
				holder.icon.setId(1);
				layout.addView(holder.icon);
				holder.actionButton = new TextView(this.context);
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(100, 40);
				buttonParams.rightMargin = 10;
				buttonParams.topMargin = 2;
				buttonParams.addRule(11);
				holder.actionButton.setLayoutParams(buttonParams);
				holder.actionButton.setBackgroundDrawable(PushListActivity.buttonBackgrounds[3]);
				holder.actionButton.setTextColor(-1);
				holder.actionButton.setGravity(17);
				holder.actionButton.setTextSize(15.0F);
				holder.actionButton.setId(2);
				layout.addView(holder.actionButton);
				holder.title = new TextView(this.context);
				RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
				titleParams.leftMargin = 5;
				titleParams.rightMargin = 10;
				titleParams.topMargin = 2;
				titleParams.addRule(1, 1);
				titleParams.addRule(0, 2);
				titleParams.addRule(10);
				holder.title.setSelected(true);
				holder.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				holder.title.setMarqueeRepeatLimit(-1);
				holder.title.setHorizontallyScrolling(true);
				holder.title.setLayoutParams(titleParams);
				holder.title.setTextColor(-16777216);
				holder.title.setTextSize(25.0F);
				holder.title.setTextAppearance(this.context, 16842817);
				holder.title.setId(3);
				layout.addView(holder.title);
				holder.freeLabel = new TextView(this.context);
				RelativeLayout.LayoutParams freeParams = new RelativeLayout.LayoutParams(-2, -2);
				freeParams.addRule(7, 2);
				freeParams.addRule(3, 2);
				holder.freeLabel.setLayoutParams(freeParams);
				holder.freeLabel.setTextColor(-16711936);
				holder.freeLabel.setText("免费");
				holder.freeLabel.setId(4);
				holder.freeLabel.setTextSize(15.0F);
				layout.addView(holder.freeLabel);
				holder.sizeText = new TextView(this.context);
				RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(-2, -2);
				sizeParams.leftMargin = 5;
				sizeParams.rightMargin = 10;
				sizeParams.addRule(1, 1);
				sizeParams.addRule(0, 4);
				sizeParams.addRule(8, 1);
				holder.sizeText.setLayoutParams(sizeParams);
				holder.sizeText.setTextColor(-7829368);
				holder.sizeText.setSingleLine(true);
				holder.sizeText.setId(5);
				layout.addView(holder.sizeText);
				RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(200, 6);
				progressParams.leftMargin = 5;
				progressParams.rightMargin = 10;
				progressParams.topMargin = 10;
				progressParams.addRule(3, 3);
				progressParams.addRule(1, 1);
				progressParams.addRule(0, 2);
				ProgressBar progressBar = new ProgressBar(this.context, null, 16842872);
				progressBar.setProgress(0);
				// The ratio computed during rebinding is multiplied by getMax, so the 480 scale
				// can change without other edits.
				progressBar.setMax(480);
				progressBar.setLayoutParams(progressParams);
				holder.progressBar = progressBar;
				layout.addView(holder.progressBar);
				// Progress and status start hidden; the width check during rebinding decides which
				// line each bind shows.
				holder.progressBar.setVisibility(8);
				holder.statusText = new TextView(this.context);
				RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-2, -2);
				statusParams.leftMargin = 5;
				statusParams.rightMargin = 10;
				statusParams.topMargin = 15;
				statusParams.addRule(3, 3);
				statusParams.addRule(1, 1);
				statusParams.addRule(0, 2);
				statusParams.addRule(11);
				holder.statusText.setLayoutParams(statusParams);
				holder.statusText.setTextColor(-16777216);
				// At build time progressText holds whatever the last downloading row left there;
				// it is recomputed whenever the bound app has width 1.
				holder.statusText.setText(this.progressText);
				holder.statusText.setText(this.progressText);
				layout.addView(holder.statusText);
				holder.statusText.setVisibility(8);
				layout.setBackgroundColor(-1);
				layout.setPadding(0, 5, 0, 5);
				view = layout;
                // The holder travels in the view tag so recycled views skip the build, and is also
                // kept in holders for the tag searches.
                view.setTag(holder);
                this.holders.add(holder);
			}
			else{
				holder = (ViewHolder)view.getTag();
			}
			// a downloading app shows its progress instead of the size line
			if (this.currentApp.width == 1)
			{
				holder.sizeText.setVisibility(8);
				holder.progressBar.setVisibility(0);
				holder.statusText.setVisibility(0);
				// lastUpdate over downloadedBytes drives both bar and text. For example, 240000 of
				// 480000 gives a ratio of 0.5, progress 240 of 480, and 50 % in the status text.
				double ratio = (double)this.currentApp.lastUpdate / (double)this.currentApp.downloadedBytes;
				holder.progressBar.setProgress((int)(holder.progressBar.getMax() * ratio));
				this.progressText = (AndroidUtils.formatSize(this.currentApp.lastUpdate) + " / " + AndroidUtils.formatSize(this.currentApp.downloadedBytes) + " ( " + (int)(100.0D * ratio) + " % ) ");
				holder.statusText.setText(this.progressText);
			}
			else
			{
				holder.progressBar.setVisibility(8);
				holder.sizeText.setVisibility(0);
				holder.statusText.setVisibility(8);
			}
			// A finished packageName_size.apk sets 1. A .tmp file with no DownloadTask threads
			// running sets 0. A .tmp file while threads run leaves height unchanged, so a download
			// started by ButtonClickListener keeps 3. No file at all sets 0.
			String fileBase = this.currentApp.packageName + "_" + this.currentApp.size;
			if (FileHelper.fileExists(AndroidUtils.apkDir, fileBase + ".apk"))
			{
				this.currentApp.height = 1;
			}
			else{
				if (FileHelper.fileExists(AndroidUtils.apkDir, fileBase + ".tmp"))
				{
					if ((DownloadTask.threads == null) || (DownloadTask.threads.isEmpty()))
						this.currentApp.height = 0;
				}
				else{
					this.currentApp.height = 0;
				}
			}
			// A matching installed version overrides the file checks with 2.
			if (AndroidUtils.isInstalledVersion(this.context, this.currentApp.packageName, this.currentApp.size))
				this.currentApp.height = 2;
			// The Long id tag is how findViewByTag and ButtonClickListener reach this row's button
			// later.
			holder.actionButton.setTag(Long.valueOf(this.currentApp.id));
			// Reset on every bind so a recycled view does not keep background 4 set by
			// ButtonTouchListener.
			holder.actionButton.setBackgroundDrawable(PushListActivity.buttonBackgrounds[3]);
            // Height 0 is labelled download, 1 install, 2 run and 3 pause. Any other value keeps
            // the recycled view's previous label.
            switch(this.currentApp.height){
                case 0:
				    holder.actionButton.setText("下载");
                    break;
                case 1:
				    holder.actionButton.setText("安装");
                    break;
                case 2:
				    holder.actionButton.setText("运行");
                    break;
                case 3:
				    holder.actionButton.setText("暂停");
                    break;
                default:
                    break;
            }
			holder.title.setText(this.currentApp.title);
			holder.sizeText.setText(AndroidUtils.formatSize(this.currentApp.downloadedBytes));
			holder.progressBar.setTag(Long.valueOf(this.currentApp.id));
			holder.statusText.setTag(Long.valueOf(this.currentApp.id));
			holder.sizeText.setTag(Long.valueOf(this.currentApp.id));
			// icon tag: app id followed by a letter derived from the row position
			long appId = this.currentApp.id;
			// With id 42 at position 27 the tag is 42b. IconLoadTask2 rebuilds this string from
			// its own app and position, so a row rebound elsewhere no longer matches and does not
			// receive that icon.
			char suffix = (char)(97 + position % 26);
			String tag=appId+""+suffix;
			holder.icon.setTag(tag);
			AndroidUtils.log('i', "AppListAdapter,getView,tagStr=" + tag);
			if (this.currentApp.icon != null)
			{
				holder.icon.setImageBitmap(this.currentApp.icon);
			}
			else{
				holder.icon.setImageBitmap(this.defaultIcon);
				// state guards loading. 0 means no icon yet; 1 is set here so later binds of the
				// same app start no second task; IconLoadTask2 sets 2 on success or 0 on failure,
				// and a 0 lets a later bind retry. description is used as the icon URL.
				if ((!AndroidUtils.isEmpty(this.currentApp.description)) && (this.currentApp.state == 0))
				{
					this.currentApp.state = 1;
					new IconLoadTask2(this, this.currentApp, position).execute(new String[] { this.currentApp.description });
				}
			}
			// Listeners are replaced on each bind so a recycled view acts on the position and app
			// it now shows.
			view.setOnClickListener(new ItemClickListener(this, position));
			view.setOnTouchListener(new ItemTouchListener(this, position));
			holder.actionButton.setOnClickListener(new ButtonClickListener(this, this.currentApp));
			holder.actionButton.setOnTouchListener(new ButtonTouchListener(this, this.currentApp));
		}
		return view;
	}
}
