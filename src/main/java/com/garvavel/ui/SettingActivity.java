/*
 * Settings hub. onCreate fills the header, version line, cache-size line (a placeholder text, then
 * CacheSizeTask) and the time-signal switch, and reads the current account once. The public
 * onClick* methods mostly open other screens. onClickCheckVersion registers a receiver the first
 * time, shows waiting dialog 2 and asks MyService to check for a new version. onResume redraws the
 * login lines from the account read in onCreate and the sync line from the flow-control setting,
 * so a choice made in SettingFlowControlActivity shows on return. onDestroy unregisters the
 * receiver, interrupts workerThread and drops the view and account references.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.model.UserInfo;
import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;
import com.mq.service.MyService;
import com.mq.widget.SwitcherView;

/**
 * 设置界面
 */
public class SettingActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Any key down sets this and every key up clears it, the same gate as the other setting
	 * screens.
	 */
	private boolean backKeyPressed = false;
	
	/**
	 * Built once per instance in the constructor as a VersionCheckHandler; onDestroy nulls it.
	 */
	Handler handler = null;
	
	/**
	 * Created and registered on the first version check only; the null check stops a second check
	 * from registering it twice, and onDestroy unregisters it.
	 */
	private VersionCheckReceiver versionReceiver = null;
	
	private TextView loginStatusText = null; 
	private TextView loginNameText = null;
	private TextView syncModeText = null;
	/**
	 * Package-visible, unlike the other text fields. onCreate sets a placeholder text on it before
	 * CacheSizeTask starts.
	 */
	TextView cacheSizeText = null;
	
	private UserInfo currentUser = null;
	
	boolean updateChecking = false;
	
	/**
	 * If set, onDestroy interrupts it and clears the field.
	 */
	Thread workerThread = null;

	public SettingActivity() {
		if (handler == null) {
			handler = new VersionCheckHandler(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (R.id.title_back_btn == id) {	// 返回按钮
			finish();
		} else if (R.id.title_back_btn == id) { // 后退按钮
			finish();
		}
	}

	/**
	 * The public methods taking a View have the signature the android:onClick layout attribute
	 * requires.
	 */
	public void onClickAblout(View v) {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
	}
	
	public void onClickAccountManage(View v) {
		AppUtils.doNothing();
		Intent intent = new Intent(this, SettingAccountManageActivity.class);
		startActivity(intent);
		// Called right after startActivity, which is where overridePendingTransition has to be
		// called to replace the default animation with a fade.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public void onClickCheckVersion(View v) {
		if (versionReceiver == null) {
			versionReceiver = new VersionCheckReceiver(this, (byte) 0);
			IntentFilter intentFilter = new IntentFilter();
			
			intentFilter.addAction("com.mq.garvavel.myservice.getversion");
			// RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver.
			registerReceiver(versionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		// Dialog 2 is shown before the service starts, so the wait dialog is already up when any
		// reply arrives.
		showDialog(2);//检查升级
		
		Intent intent = new Intent();
		intent.putExtra("KEY_CHECK_NEWVER", true);
        intent.putExtra("KEY_CHECK_NEWVER_FROMSETTING", true);
        intent.setClass(this, MyService.class);
        startService(intent);
	}
	
	/**
	 * Only opens confirm dialog 6; nothing is cleared until its confirm button is pressed.
	 */
	public void onClickClearCache(View v) {
		showDialog(6);
	}
	
	public void onClickFlowControl(View v) {
		Intent intent = new Intent(this, SettingFlowControlActivity.class);
		startActivity(intent);
	}
	
	/**
	 * A null account or one with loggedIn false opens LoginActivity; a logged-in account opens
	 * SettingSyncActivity. For example, with no account at all, the tap goes to the login screen.
	 */
	public void onClickLogin(View v) {
		AppUtils.doNothing();
		
		Intent intent = null;
		
		if (currentUser == null || (currentUser.loggedIn == false)) {
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, SettingSyncActivity.class);
		}
		
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public void onClickMoreSetting(View v) {
		Intent intent = new Intent(this, SettingMoreActivity.class);
		startActivity(intent);
	}
	
	public void onClickUserFeedback(View v) {
		Intent intent = new Intent(this, SettingFeedbackActivity.class);
		startActivity(intent);
	}
	
	public void onClickUserGuide(View v) {
		Intent intent = new Intent(this, SettingUserGuideActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903189);
		
		// 标题栏文字
		TextView titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setText(2131361922);
		
		// 返回按钮
		ImageView backImageView = (ImageView) findViewById(R.id.title_back_btn);
		backImageView.setOnClickListener(this);
		
		// 右侧按钮
		Button action_menu_btn = (Button) findViewById(R.id.action_menu_btn);
		action_menu_btn.setVisibility(View.GONE);
		
		// 版本号
		TextView versionText = (TextView) findViewById(R.id.versionText);
		// Shown as a fixed prefix string followed by AppUtils.versionName.
		versionText.setText(getResources().getString(2131361955) + AppUtils.versionName);
		
		loginStatusText = (TextView) findViewById(R.id.login_status_text);
		loginNameText = (TextView) findViewById(R.id.login_name_text);
		syncModeText = (TextView) findViewById(R.id.sync_mode_text);
		cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
		// Placeholder text shown until CacheSizeTask, started next, runs.
		cacheSizeText.setText(2131361937);
		
		new CacheSizeTask(this).execute();
		
		SwitcherView switcherView = (SwitcherView) findViewById(R.id.switch_view);
        // The listener is attached before setState sets the stored timeSignalEnabled value.
        switcherView.setOnSwitchListener(new SettingTimeSignalToggleListener(this));
        switcherView.setState(GarvaVelManager.settings.timeSignalEnabled);
        
        // Read once here; onResume and onClickLogin both use this stored reference.
        currentUser = GarvaVelManager.getAccount();
	}
	
    /**
     * Builds dialogs 1, 2 and 6, each shown first and then filled; any other id goes to super.
     * Managed dialogs are built once per id and then reused.
     */
    @Override
    protected Dialog onCreateDialog(int id ) {
    	Dialog dialog = null;
    	
		switch(id)
		{
			// Dialog 1: background drawn at alpha 200 of 255, about 78% opaque. Keys go through
			// BackKeyDialogListener.
			case 1:
				dialog = new Dialog(this, 2131427333);
				dialog.show();
				Window window1 = dialog.getWindow();
				window1.setGravity(Gravity.CENTER);
				dialog.setContentView(2130903133);
				dialog.setOnKeyListener(new BackKeyDialogListener(this));
				
				View backgroundView = window1.findViewById(R.id.bg);
				backgroundView.getBackground().setAlpha(200);
				
				RelativeLayout relativeLayout = (RelativeLayout) backgroundView.findViewById(R.id.weibo_login_layout);
				relativeLayout.setOnClickListener(new SettingDialogCloseListener(this));
				break;
			// Bottom-aligned waiting dialog for the version check, with only a loading text.
			case 2:
				dialog = new Dialog(this, 2131427333);
				dialog.show();
				Window window2 = dialog.getWindow();
				dialog.setContentView(2130903125);
				window2.setGravity(Gravity.BOTTOM);
				TextView msgTextView2 = (TextView) window2.findViewById(R.id.garvavel_loading_text);
				msgTextView2.setText(2131361956);
				break;
			// Full-width, bottom-aligned confirm for clearing the cache; cancel and confirm each
			// get a listener built on this activity.
			case 6:
				dialog = new Dialog(this, 2131427333);
				dialog.show();
				Window window6 = dialog.getWindow();
				dialog.setContentView(2130903124);
				window6.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams params = window6.getAttributes();
				params.height = LayoutParams.WRAP_CONTENT;
				params.width = LayoutParams.FILL_PARENT;
				window6.setAttributes(params);
				TextView msgTextView6 = (TextView) window6.findViewById(R.id.prompt_message);
				Button confirmBtn6 = (Button) window6.findViewById(R.id.alert_confirm_button);
				Button cancelBtn6 = (Button) window6.findViewById(R.id.alert_cancel_button);
				msgTextView6.setText(2131361936);
				cancelBtn6.setText(2131361908);
				cancelBtn6.setOnClickListener(new ClearCacheCancelListener(this));
				confirmBtn6.setText(2131361907);
				confirmBtn6.setOnClickListener(new ClearCacheClickListener(this));
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
    	
    	return dialog;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		handler = null;
		// The receiver is registered only by a version check, so the null test skips
		// unregisterReceiver when none was registered.
		if (versionReceiver != null) {
            unregisterReceiver(versionReceiver);
            versionReceiver = null;
        }
		
		loginStatusText = null;
		loginNameText = null;
		syncModeText = null;
		cacheSizeText = null;
		
		currentUser = null;
		
		if (workerThread != null) {
			workerThread.interrupt();
			workerThread = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		backKeyPressed = true;
    	
    	return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (backKeyPressed == true && keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    	}
    	
    	backKeyPressed = false;
    	
    	return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// These fields are null only before onCreate or after onDestroy.
		if (loginStatusText != null && loginNameText != null) {
			if (currentUser != null && currentUser.loggedIn) {
				loginStatusText.setText(2131361968);
				// Type 0 shows the email as login name, and the sign-in services (types 2 to 5) the
				// nickname. Any other type leaves the name line unchanged.
				switch (currentUser.loginType) {
					case 0: {
						loginNameText.setText(currentUser.emailAddress); // 此类用户的登录名为设置的Email
					} break; 
					case 2: {
						loginNameText.setText(currentUser.nickname);
					} break;
					case 3:
					case 4:
					case 5: {
						loginNameText.setText(currentUser.nickname);
					} break;
					default: {
						
					} break;
				}
			} else {
				// A missing or logged-out account gets fixed texts on both lines.
				loginStatusText.setText(2131361882);
				loginNameText.setText(2131361925);
			}
		}
		
		if (syncModeText != null && GarvaVelManager.settings != null) {
			// flowControlType 1 and 2 pick their own text, while 0 and any other value keep the
			// default. SettingFlowControlActivity writes the same values, 0 to 2.
			int resId = 2131361928;
			
			if (1 == GarvaVelManager.settings.flowControlType) {
				resId = 2131361930;
			} else if (2 == GarvaVelManager.settings.flowControlType) {
				resId = 2131361932;
			}
			syncModeText.setText(resId);
		}
	}
}
