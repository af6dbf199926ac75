package androidservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import app.ads.AdAppListAdapter;
import app.api.SdkClient;
import app.cache.AndroidUtils;
import model.AppInfo;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The recommended-apps grid: two apps a row, loaded from the service's app list. A tap on an icon
 * opens AdAppInfoActivity with the app's index in appList.apps.
 */
public class AdAppListActivity extends Activity {

	public static final class AppList {
		public ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	}

	public static AppList appList = null;

	private AdAppListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidUtils.init(this);
		appList = new AppList();
		ListView listView = new ListView(this);
		listView.setDivider(null);
		listView.setBackgroundColor(Color.rgb(206, 206, 206));
		Bitmap rowBackground = Bitmap.createBitmap(new int[] { Color.rgb(206, 206, 206) }, 1, 1,
				Bitmap.Config.ARGB_8888);
		adapter = new AdAppListAdapter(this, appList.apps, listView, rowBackground,
				AndroidUtils.dpToPx(this, 120));
		listView.setAdapter(adapter);
		setContentView(listView);
		final AppList list = appList;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread("sdk apps") {
			public void run() {
				final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
				try {
					JSONArray array = new JSONArray(SdkClient.get("apps"));
					for (int i = 0; i < array.length(); i++) {
						apps.add(SdkClient.parseApp(array.getJSONObject(i)));
					}
				} catch (Exception e) {
					AndroidUtils.log('e', "app list: " + e);
				}
				handler.post(new Runnable() {
					public void run() {
						if (adapter != null) {
							list.apps.addAll(apps);
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
	}
}
