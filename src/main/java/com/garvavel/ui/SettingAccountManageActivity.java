/*
 * Shows four account rows, each tied to its own account object (weiboShare, weiboSession,
 * detailManager, homeManager), and lets the user bind or unbind each one. onCreate finds the
 * views, gets each account object from GarvaVelManager with the handler built in the constructor,
 * and draws each row through its refresh method. A tap on a row's button stores which row acted in
 * pendingAccountAction. If that account is bound, it opens the shared confirm dialog 16; if not,
 * it starts binding at once. Each refresh method reads its account object, so the four objects
 * must be set in onCreate before any refresh runs.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelManager;

/**
 * 账号绑定管理界面
 */
public class SettingAccountManageActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Any key down sets this and every key up clears it, so onKeyUp finishes only when a key went
	 * down in this activity first.
	 */
	private boolean backKeyPressed = false;
	
	/**
	 * Built in the constructor so it already exists when onCreate passes it to the four account
	 * objects; onDestroy nulls it.
	 */
	Handler handler = null;
	
	private CheckBox firstAccountCheckBox = null;
	private CheckBox secondAccountCheckBox = null;
	private CheckBox thirdAccountCheckBox = null;
	private CheckBox fourthAccountCheckBox = null;
	
	private Button firstAccountButton = null;
	private Button secondAccountButton = null;
	private Button thirdAccountButton = null;
	private Button fourthAccountButton = null;
	
	private TextView firstAccountText = null;
	private TextView secondAccountText = null;
	private TextView thirdAccountText = null;
	private TextView fourthAccountText = null;

	/**
	 * Which row's button was pressed last: 2 first, 3 second, 4 third, 5 fourth. It is set before
	 * dialog 16 opens, because that one dialog serves all four rows and this value is the only
	 * thing here that tells them apart.
	 */
	int pendingAccountAction = 0;
	
	/**
	 * The null check always passes, since the field initialiser has just set handler to null, so
	 * each instance gets exactly one AccountManageHandler.
	 */
	public SettingAccountManageActivity() {
		if (handler == null) {
			handler = new AccountManageHandler(this);
		}
	}
	
	/**
	 * Mirrors the bound state into the row: checkbox, name line, and button text and colour. Both
	 * branches set all of them, so the row flips fully either way, and the name line shows only
	 * while bound. Needs the views and weiboShare assigned in onCreate.
	 */
	final void refreshFirstAccount() {
		if (weiboShare.isLoggedIn()) {
			firstAccountCheckBox.setChecked(true);
			firstAccountText.setVisibility(View.VISIBLE);
			firstAccountText.setText(weiboShare.getNickname());
			firstAccountButton.setText(2131362028);
			firstAccountButton.setTextColor(getResources().getColor(2131230764));
		} else {
			firstAccountCheckBox.setChecked(false);
			firstAccountText.setVisibility(View.GONE);
			firstAccountButton.setText(2131362025);
			firstAccountButton.setTextColor(getResources().getColor(2131230761));
		}
	}
	
	/**
	 * Same rule as refreshFirstAccount, for weiboSession.
	 */
	final void refreshSecondAccount() {
		if (weiboSession.isBound()) {
			secondAccountCheckBox.setChecked(true);
			secondAccountText.setVisibility(View.VISIBLE);
			secondAccountText.setText(weiboSession.getUserName());
			secondAccountButton.setText(2131362028);
			secondAccountButton.setTextColor(getResources().getColor(2131230764));
		} else {
			secondAccountCheckBox.setChecked(false);
			secondAccountText.setVisibility(View.GONE);
			secondAccountButton.setText(2131362025);
			secondAccountButton.setTextColor(getResources().getColor(2131230761));
		}
	}
	
	/**
	 * Same rule as refreshFirstAccount, for detailManager, with getUserName as the name line.
	 */
	final void refreshThirdAccount() {
	    if (detailManager.isBound()) {
            thirdAccountCheckBox.setChecked(true);
            thirdAccountText.setVisibility(View.VISIBLE);
            thirdAccountText.setText(detailManager.getUserName());
            thirdAccountButton.setText(2131362028);
            thirdAccountButton.setTextColor(getResources().getColor(2131230764));
        } else {
            thirdAccountCheckBox.setChecked(false);
            thirdAccountText.setVisibility(View.GONE);
            thirdAccountButton.setText(2131362025);
            thirdAccountButton.setTextColor(getResources().getColor(2131230761));
        }
	}
	
	/**
	 * Same rule as refreshFirstAccount, for homeManager, with getUserName as the name line.
	 */
	final void refreshFourthAccount() {
	    if (homeManager.isBound()) {
            fourthAccountCheckBox.setChecked(true);
            fourthAccountText.setVisibility(View.VISIBLE);
            fourthAccountText.setText(homeManager.getUserName());
            fourthAccountButton.setText(2131362028);
            fourthAccountButton.setTextColor(getResources().getColor(2131230764));
        } else {
            fourthAccountCheckBox.setChecked(false);
            fourthAccountText.setVisibility(View.GONE);
            fourthAccountButton.setText(2131362025);
            fourthAccountButton.setTextColor(getResources().getColor(2131230761));
        }
	}

	/**
	 * Each row case follows one pattern: record the row, then confirm an unbind if the account is
	 * bound, or bind straight away if not. The back image only finishes.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch(id)
		{
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.firstAccountButton:
				// The first row binds through startTask(null, 2), unlike the other three, which
				// call bind.
				pendingAccountAction = 2;
				if (weiboShare.isLoggedIn()) {
					showDialog(16);
				} else {
					weiboShare.startTask(null, 2);
				}
				break;
			case R.id.secondAccountButton:
				// For example, tapping the second button while weiboSession is unbound sets the
				// value to 3 and calls bind(null, 1) without showing a dialog.
				pendingAccountAction = 3;
				if (weiboSession.isBound()) {
					showDialog(16);
				} else {
					weiboSession.bind(null, 1);
				}
				break;
			case R.id.thirdAccountButton:
                // detailManager and homeManager bind with a single argument; they already got the
                // handler from GarvaVelManager in onCreate.
                pendingAccountAction = 4;
                if (detailManager.isBound()) {
                	showDialog(16);
                } else {
                	detailManager.bind(1);
                }
                break;
			case R.id.fourthAccountButton:
			    pendingAccountAction = 5;
			    if (homeManager.isBound()) {
                    showDialog(16);
                } else {
                    homeManager.bind(1);
                }
                break;
		}
	}

	/**
	 * All views are found before any refresh runs, and each account object is fetched and given
	 * the handler before its own row is refreshed, because refresh reads its bound state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903186);
		
		TextView titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setText(2131361884);
		
		ImageView backImageView = (ImageView) findViewById(R.id.title_back_btn);
		backImageView.setOnClickListener(this);
		
		Button action_menu_btn = (Button) findViewById(R.id.action_menu_btn);
		action_menu_btn.setVisibility(View.GONE);
		
		firstAccountCheckBox = (CheckBox) findViewById(R.id.firstAccountCheckBox);
		secondAccountCheckBox = (CheckBox) findViewById(R.id.secondAccountCheckBox);
		thirdAccountCheckBox = (CheckBox) findViewById(R.id.thirdAccountCheckBox);
		fourthAccountCheckBox = (CheckBox) findViewById(R.id.fourthAccountCheckBox);
		
		firstAccountButton = (Button) findViewById(R.id.firstAccountButton);
		firstAccountButton.setOnClickListener(this);
		secondAccountButton = (Button) findViewById(R.id.secondAccountButton);
		secondAccountButton.setOnClickListener(this);
		thirdAccountButton = (Button) findViewById(R.id.thirdAccountButton);
		thirdAccountButton.setOnClickListener(this);
		fourthAccountButton = (Button) findViewById(R.id.fourthAccountButton);
		fourthAccountButton.setOnClickListener(this);
		
		firstAccountText = (TextView) findViewById(R.id.firstAccountText);
		secondAccountText = (TextView) findViewById(R.id.secondAccountText);
		thirdAccountText = (TextView) findViewById(R.id.thirdAccountText);
		fourthAccountText = (TextView) findViewById(R.id.fourthAccountText);
		
		// weiboShare and weiboSession receive the handler through init, while detailManager and
		// homeManager receive it in their factory call.
		weiboShare = GarvaVelManager.getWeiboShare(this);
		weiboShare.init(handler);
		refreshFirstAccount();
		
		weiboSession = GarvaVelManager.getWeiboSession(this);
        weiboSession.init(handler);
        refreshSecondAccount();
        
        detailManager = GarvaVelManager.getDetailManager(this, handler);
        refreshThirdAccount();
        
        homeManager = GarvaVelManager.getHomeManager(this, handler);
        refreshFourthAccount();
	}
	
    /**
     * Activity.showDialog calls this only the first time an id is used and then reuses the dialog,
     * so dialog 16 and its listeners are built once and serve all four rows. The dialog is shown
     * first, then given its content, centred and sized to wrap its content.
     */
    @Override
    protected Dialog onCreateDialog(int id ) {
    	Dialog dialog = null;
    	
		switch(id)
		{
			case 16:
				dialog = new Dialog(this, 2131427333);
				dialog.show();
				Window window16 = dialog.getWindow();
				dialog.setContentView(2130903124);
				window16.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams params16 = window16.getAttributes();
				params16.height = LayoutParams.WRAP_CONTENT;
				params16.width = LayoutParams.WRAP_CONTENT;
				window16.setAttributes(params16);
				TextView msgTextView16 = (TextView) window16.findViewById(R.id.prompt_message);
				Button confirmBtn16 = (Button) window16.findViewById(R.id.alert_confirm_button);
				Button cancelBtn16 = (Button) window16.findViewById(R.id.alert_cancel_button);
				msgTextView16.setText(2131362029);
				cancelBtn16.setText(2131361908);
				// Cancel and confirm each get their own listener built on this activity; the
				// confirm listener is what acts on the pending row.
				cancelBtn16.setOnClickListener(new DismissDialogClickListener(this));
				confirmBtn16.setText(2131361907);
				confirmBtn16.setOnClickListener(new LogoutClickListener(this));
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
    	
    	return dialog;
    }
	
	/**
	 * Only the handler field is released here; views and account objects stay assigned.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		handler = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		backKeyPressed = true;
    	
    	return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true for every key, so no key-up reaches the default handling. The finish check
	 * needs backKeyPressed set by an earlier onKeyDown, and any key down sets it, not only back.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (backKeyPressed == true && keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    	}
    	
    	backKeyPressed = false;
    	
    	return true;
	}

	/**
	 * Rows are not refreshed here, so they keep the state drawn in onCreate until a refresh method
	 * runs again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
