/*
 * Edits the signed-in account's nickname, phone, email, password and gender, and can also upload
 * the app's task list. onCreate reads the account from GarvaVelManager into the edit fields. The
 * confirm click compares each field with that profile, keeps the stored value for each unchanged
 * field, and enqueues a request of type 4 carrying the merged profile. The network callbacks
 * onResponse and onRequestError only update state and post message codes to ModifyPwdHandler.
 * onResponse copies the new* values into the profile, so it relies on onClick having set them
 * first.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.common.Md5Util;
import com.mq.data.PageTask;
import com.mq.data.LabelInfo;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.settings.AppSettings;
import com.mq.settings.Settings;
import com.mq.widget.SwitcherView;

import java.util.ArrayList;

/**
 * 修改密码
 */
public class SettingModifyPwdActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Set by onKeyDown and cleared by onKeyUp, so a Back key-up finishes this screen only when its
	 * key-down was also delivered here.
	 */
	private boolean keyDownPending = false;
	/**
	 * Guards the upload row so only one upload is queued at a time; it is set on the upload click
	 * and cleared only in onRequestError.
	 */
	private boolean requesting = false;
	private EditText mNickEdit = null;
	private EditText mPhoneEdit = null;
	private EditText mEmailEdit = null;
	private EditText mConfirmEdit = null;
	/**
	 * The account read in onCreate. Each edited field is compared against it, and onResponse
	 * writes the accepted values back into it.
	 */
	private UserInfo mUserProfile = null;
	/**
	 * Gender being edited, seeded from the profile. On confirm it is compared with the profile's
	 * gender.
	 */
	int gender = 0;
	/**
	 * Set by the confirm click to either the edited text or the profile's current value.
	 * newPassword holds the MD5 of the typed text when it changed, and otherwise the stored
	 * password.
	 */
	private String newNick = null;
	private String newPhone = null;
	private String newEmail = null;
	private String newPassword = null;

	/**
	 * Every UI reaction to a request answer goes through this handler as a message code.
	 */
	private Handler mHandler = new ModifyPwdHandler(this);
	
	/**
	 * Applies the account update when the task's retryCount is 1 and settings exist, then always
	 * posts code 54 with arg1 saying whether the update was applied.
	 */
	@Override
	public final void onResponse(PageTask task) {
		// Sent as arg1: 1 when the update was applied, 0 otherwise, including when the task is
		// null.
		int flag = 0;
		if (task != null && task.retryCount == 1 && GarvaVelManager.settings != null) {
			flag = 1;
			Settings settings = GarvaVelManager.settings;
			// The token is copied to settings and report info together and then
			// persisted. This happens only when the stored token is blank or differs, so an
			// unchanged token causes no write.
			if (AppUtils.isBlank(settings.token) || !task.token.equals(settings.token)) {
				settings.token = task.token;
				GarvaVelManager.reportInfo.token = task.token;
				AppSettings.saveSettings(getBaseContext());
			}
			// The profile changes only here, after the answer arrives, using the values onClick
			// resolved.
			mUserProfile.nickname = newNick;
			mUserProfile.mobileNo = newPhone;
			mUserProfile.emailAddress = newEmail;
			mUserProfile.password = newPassword;
			GarvaVelManager.getInstance();
			GarvaVelManager.updateAccount(task);
		}
		if (mHandler != null) {
			Message msg = new Message();
			msg.arg1 = flag;
			msg.what = 54;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Clears requesting so a new upload can start. It posts 59 when info.code is 1 and 60
	 * otherwise, including when info is null.
	 */
	@Override
	public final void onRequestError(LabelInfo info) {
		requesting = false;
		int msgWhat = 60;
		if (info != null) {
			if (info.code == 1) {
				msgWhat = 59;
			}
			// Only the code is used, so the label's text is dropped after reading.
			info.text = null;
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessage(msgWhat);
		}
	}

	/**
	 * Dispatches on view id. The image bound as finishBtn closes the screen, the sync row uploads
	 * tasks, the clear row opens dialog 5, and the image bound as btnModify confirms the edits.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (2131165494 == id) {
			finish();
		} else if (R.id.setting_sync_sync == id) {
			// A tap while a request is pending only shows a toast.
			if (requesting) {
				Toast.makeText(getBaseContext(), R.string.message_requesting, Toast.LENGTH_SHORT).show();
			} else {
				requesting = true;
				Toast.makeText(getBaseContext(), 2131361971, Toast.LENGTH_SHORT).show();
				GarvaVelApplication app = (GarvaVelApplication) getApplication();
				ArrayList tasks = app.getTasks();
				// The application's task list is serialized by ApiJson into a type-28 request, and
				// this activity receives the answer.
				org.json.JSONObject json = ApiJson.buildItemListJson(tasks);
				GarvaVelManager.enqueueTask(new ApiRequest(28, json, this));
			}
		} else if (R.id.setting_sync_clear == id) {
			showDialog(5);
		}
		else if (2131165496 == id) {
			boolean isModify = false;
			newNick = mNickEdit.getEditableText().toString();
			newPhone = mPhoneEdit.getEditableText().toString();
			newEmail = mEmailEdit.getEditableText().toString();
			newPassword = mConfirmEdit.getEditableText().toString();
			// A field counts as changed only if it is non-blank and differs from the profile;
			// otherwise the stored value is kept. Example: a nickname "Ann" cleared to "" stays
			// "Ann" and does not set isModify.
			if (!AppUtils.isBlank(newNick) && !newNick.equals(mUserProfile.nickname))
				isModify = true;
			else
				newNick = mUserProfile.nickname;
			if (!AppUtils.isBlank(newPhone) &&  !newPhone.equals(mUserProfile.mobileNo))
				isModify = true;
			else
				newPhone = mUserProfile.mobileNo;
			if (!AppUtils.isBlank(newEmail) && !newEmail.equals(mUserProfile.emailAddress))
				isModify = true;
			else
				newEmail = mUserProfile.emailAddress;
			// The password field starts empty, and a typed password is kept and sent as its MD5.
			if (!AppUtils.isBlank(newPassword) && !Md5Util.md5(newPassword).equals(mUserProfile.password)) {
				// The comparison is digest to digest, so retyping the current password is not a
				// change.
				isModify = true;
				newPassword = Md5Util.md5(newPassword);
			} else
				newPassword = mUserProfile.password;
			// A gender change alone is enough to send an update.
			if (gender != mUserProfile.gender)
				isModify = true;

			if (isModify) {
				// username fills both the second and third constructor arguments, and birthday,
				// city and avatarUrl come unchanged from the profile.
				UserInfo newProfile = new UserInfo(mUserProfile.userId, mUserProfile.username, mUserProfile.username,
						newNick, mUserProfile.birthday, mUserProfile.city, newPhone,
						mUserProfile.avatarUrl, newEmail, newPassword, gender);
				// Dialog 9 shows a progress text while the type-4 request is pending.
				showDialog(9);
				org.json.JSONObject requestJson = ApiJson.buildProfileParams(newProfile, null);
				GarvaVelManager.enqueueTask(new ApiRequest(4, requestJson, this));
			} else {
				// With nothing changed, the screen closes without sending a request.
				finish();
			}
		}
	}

	/**
	 * Wires the title buttons, rows and switch, then fills the fields from the account. The
	 * password field stays empty, so leaving it untouched keeps the stored password.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sync);

		TextView titleText = (TextView) findViewById(2131165495);
		titleText.setText(R.string.label_modify_account_info);
		ImageView finishBtn = (ImageView) findViewById(2131165494);
		finishBtn.setOnClickListener(this);
		ImageView btnModify = (ImageView) findViewById(2131165496);
		btnModify.setImageResource(R.drawable.edit_title_finish);
		btnModify.setOnClickListener(this);

		RelativeLayout syncLayout = (RelativeLayout) findViewById(R.id.setting_sync_sync);
		syncLayout.setOnClickListener(this);
		RelativeLayout clearLayout = (RelativeLayout) findViewById(R.id.setting_sync_clear);
		clearLayout.setOnClickListener(this);

		TextView syncText = (TextView) syncLayout.findViewById(R.id.setting_sync_text);
		syncText.setText(R.string.label_upload_my_records);

		SwitcherView switcherDF = (SwitcherView) findViewById(R.id.setting_sync_d_flag);
		switcherDF.setOnSwitchListener(new ModifyPwdSyncToggleListener(this));
		// Without settings, the switch keeps its layout default.
		if (GarvaVelManager.settings != null) {
			switcherDF.setSwitchState(GarvaVelManager.settings.syncEnabled);
		}

		// The account is dereferenced right away, so it must exist when this screen opens.
		mUserProfile = GarvaVelManager.getAccount();

		mNickEdit = (EditText) findViewById(R.id.sync_nick_text);
		mNickEdit.setText(mUserProfile.nickname);
		mPhoneEdit = (EditText) findViewById(R.id.sync_phone_text);
		mPhoneEdit.setText(mUserProfile.mobileNo);
		mEmailEdit = (EditText) findViewById(R.id.sync_mail_text);
		mEmailEdit.setText(mUserProfile.emailAddress);
		mConfirmEdit = (EditText) findViewById(R.id.sync_username_text);

		gender = mUserProfile.gender;
		((RadioButton) findViewById(gender == 0 ? R.id.sync_gender_male : R.id.sync_gender_female)).setChecked(true);
		RadioGroup radioGroup = (RadioGroup) findViewById(2131165450);
		radioGroup.setOnCheckedChangeListener(new ModifyPwdRadioListener(this));
	}

	/**
	 * Builds dialog 5, a full-width confirmation pinned to the bottom, and dialog 9, a bottom
	 * progress text. Any other id goes to the base class. Each dialog's views are looked up
	 * through its window after setContentView.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 5:
			dialog = new Dialog(this, R.style.HintDialogKindTrans);
			dialog.show();
			Window window = dialog.getWindow();
			dialog.setContentView(R.layout.hint_dialog);
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layout = window.getAttributes();
			layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layout.width = WindowManager.LayoutParams.FILL_PARENT;
			window.setAttributes(layout);
			TextView titleText = (TextView) window.findViewById(R.id.hint_dailog_title);
			Button confirmBtn = (Button) window.findViewById(R.id.btn_dailog_aciton_2);
			Button btnAction1 = (Button) window.findViewById(R.id.btn_dailog_aciton_1);
			titleText.setText(R.string.message_account_clear);
			confirmBtn.setText(R.string.btn_confirm);
			confirmBtn.setOnClickListener(new ModifyPwdConfirmListener(this));
			btnAction1.setText(R.string.btn_cancel);
			btnAction1.setOnClickListener(new ModifyPwdCancelListener(this));
			break;
		case 9:
			dialog = new Dialog(this, R.style.HintDialogKindTrans);
			dialog.show();
			Window imgWindow = dialog.getWindow();
			dialog.setContentView(R.layout.synching_laoding_dialog);
			imgWindow.setGravity(Gravity.BOTTOM);
			TextView slodingText = (TextView) imgWindow.findViewById(R.id.synching_loding_dialog_text);
			slodingText.setText(2131361956);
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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyDownPending = true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Consumes every key-up. Back finishes the screen only when its key-down was seen by this
	 * activity.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyDownPending && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		keyDownPending = false;
		return true;
	}

}
