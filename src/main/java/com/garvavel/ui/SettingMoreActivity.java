/*
 * Shows the extra settings: a font-size stepper and three switches tied to fields of the shared
 * GarvaVelManager.settings. onCreate wires the controls and, when settings exist, displays their
 * stored values. The font buttons change settings.fontSize in steps of 2 and save at once through
 * AppSettings. Separate listener classes, each given this activity, handle the switches.
 */
package com.garvavel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;
import com.mq.settings.Settings;
import com.mq.widget.SwitcherView;

/**
 * 更多设置
 */
public class SettingMoreActivity extends CommonActivity implements View.OnClickListener {
	private boolean keyDownPending = false;
	/**
	 * The shared settings taken in onCreate; while it is null, the font buttons do nothing.
	 */
	Settings settings;
	
	private Handler handler = null;
	private TextView fontSizeLabel = null;

	/**
	 * The handler is created at construction and dropped again in onDestroy.
	 */
	public SettingMoreActivity() {
		if (handler == null) {
			handler = new MoreHandler(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_back_img:
			finish();
			break;
		case R.id.setting_font_sub:
			// Size moves in steps of 2 within bounds. For example, 18 goes to 16, but at 16 minus
			// does nothing; 28 plus goes to 30, and at 30 plus does nothing.
			if (settings != null && settings.fontSize > 16) {
				settings.fontSize -= 2;
				fontSizeLabel.setText(this.getString(R.string.label_font_size) + settings.fontSize
						+ "号");
				// Each step is saved immediately rather than when leaving the screen.
				AppSettings.saveSettings(getBaseContext());
			}
			break;
		case R.id.setting_font_plus:
			if (settings != null && settings.fontSize < 30) {
				settings.fontSize += 2;
				fontSizeLabel.setText(this.getString(R.string.label_font_size) + settings.fontSize
						+ "号");
				AppSettings.saveSettings(getBaseContext());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_more);
		settings = GarvaVelManager.settings;

		TextView titleText = (TextView) findViewById(R.id.setting_title);
		titleText.setText(R.string.label_setting_more);
		ImageView imgBack = (ImageView) findViewById(R.id.setting_back_img);
		imgBack.setOnClickListener(this);
		Button btnFinish = (Button) findViewById(R.id.btn_finish);
		// The finish button is hidden because every change here is saved as soon as it is made.
		btnFinish.setVisibility(View.GONE);

		fontSizeLabel = (TextView) findViewById(R.id.setting_font_size_text);

		Button btnSub = (Button) findViewById(R.id.setting_font_sub);
		btnSub.setOnClickListener(this);
		Button btnPlus = (Button) findViewById(R.id.setting_font_plus);
		btnPlus.setOnClickListener(this);

		SwitcherView switcherAutoUpdate = (SwitcherView) findViewById(R.id.setting_more_auto_update);
		// The view ids and settings fields do not pair up by name. The auto_update view shows
		// keepScreenOn, show_wel_image shows finishOnDoubleTap, and talk_flow_copy shows
		// autoUpdateCover.
		switcherAutoUpdate.setOnSwitchListener(new MoreKeepScreenToggleListener(this));

		SwitcherView switcherShowWel = (SwitcherView) findViewById(R.id.setting_more_show_wel_image);
		switcherShowWel.setOnSwitchListener(new MoreDoubleTapToggleListener(this));

		SwitcherView switcherShowCopy = (SwitcherView) findViewById(R.id.setting_more_talk_flow_copy);
		switcherShowCopy.setOnSwitchListener(new MoreCoverUpdateToggleListener(this));
		
		// Without settings, the label and switches keep their layout defaults.
		if (settings != null) {
			fontSizeLabel.setText(this.getString(R.string.label_font_size) + settings.fontSize
					+ "号");
			switcherAutoUpdate.setSwitchState(settings.keepScreenOn);
			switcherShowWel.setSwitchState(settings.finishOnDoubleTap);
			switcherShowCopy.setSwitchState(settings.autoUpdateCover);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
	}

	@Override
	protected void onResume() {
        super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyDownPending = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes the screen only when its key-down was seen here, and every key-up is
		// consumed.
		if (keyDownPending && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		keyDownPending = false;
		return true;
	}

}
