package androidservice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppListAdapter;
import app.cache.AndroidUtils;
import model.AppGroup;
import model.AppInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * A pushed app list (message type 2), opened with KEY_PUSHID. Each row has a download button;
 * its handler starts the download (what 6, arg1 = the app's index) and shows the progress the
 * download reports.
 */
public class PushListActivity extends Activity {

	/** [0] title bar, [1] back, [2] back pressed, [3] row button, [4] row button pressed */
	public static Drawable[] buttonBackgrounds = null;

	/** Install through CacheWriteThread instead of on the click. */
	public static boolean installInBackground = false;

	private AppGroup group = null;
	private AppListAdapter adapter = null;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (adapter == null) {
				return;
			}
			if (msg.what == 6) {
				AppInfo app = group.items.get(msg.arg1);
				int result = GoogleService.startDownloadApk(app, this);
				if (result != 0) {
					app.width = 0;
					app.height = 0;
					adapter.notifyDataSetChanged();
					AndroidUtils.show(PushListActivity.this,
							result == AndroidUtils.STATUS_OUTOFSTORAGE ? "存储空间不足，下载失败！" : "请稍后操作!");
				}
			} else if (msg.obj instanceof AppInfo) {
				AppInfo app = (AppInfo) msg.obj;
				ProgressBar bar = adapter.findProgressBar(app.id);
				TextView status = adapter.findStatusView(app.id);
				TextView size = adapter.findSizeView(app.id);
				if (app.width == AndroidUtils.STATUS_START && bar != null) {
					double ratio = (double) app.lastUpdate / (double) app.downloadedBytes;
					bar.setVisibility(View.VISIBLE);
					bar.setProgress((int) (bar.getMax() * ratio));
					status.setVisibility(View.VISIBLE);
					status.setText(AndroidUtils.formatSize(app.lastUpdate) + " / "
							+ AndroidUtils.formatSize(app.downloadedBytes) + " ( " + (int) (100.0D * ratio) + " % ) ");
					size.setVisibility(View.GONE);
				} else if (app.width != AndroidUtils.STATUS_PAUSE) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		int pushId = bundle != null ? bundle.getInt("KEY_PUSHID", -1) : -1;
		if (pushId >= 0 && GoogleService.pushData != null && pushId < GoogleService.pushData.items.size()) {
			group = GoogleService.pushData.items.get(pushId);
		}
		if (group == null) {
			finish();
			return;
		}
		GoogleService.reportPushClick(group.id, group.versionCode);
		AndroidUtils.init(this);

		String[] names = { "TitleBackGround.png", "Back.png", "backdown.png", "detailkey.png", "detailkeydown.png" };
		buttonBackgrounds = new Drawable[names.length];
		try {
			for (int i = 0; i < names.length; i++) {
				InputStream stream = getAssets().open(names[i]);
				buttonBackgrounds[i] = new BitmapDrawable(getResources(), stream);
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 70));
		titleBar.setBackgroundDrawable(buttonBackgrounds[0]);
		final TextView back = new TextView(this);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(AndroidUtils.limit, LayoutParams.FILL_PARENT);
		backParams.leftMargin = 20;
		backParams.topMargin = 10;
		backParams.bottomMargin = 10;
		back.setLayoutParams(backParams);
		back.setGravity(Gravity.CENTER);
		back.setTextColor(Color.WHITE);
		back.setText("返回");
		back.setBackgroundDrawable(buttonBackgrounds[1]);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		back.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back.setBackgroundDrawable(buttonBackgrounds[2]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					back.setBackgroundDrawable(buttonBackgrounds[1]);
				}
				return false;
			}
		});
		titleBar.addView(back);
		TextView title = new TextView(this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setLayoutParams(titleParams);
		title.setText(group.description);
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		titleBar.addView(title);
		layout.addView(titleBar);

		ListView listView = new ListView(this);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		adapter = new AppListAdapter(this, group.items, listView, handler, pushId);
		listView.setAdapter(adapter);
		layout.addView(listView);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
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
