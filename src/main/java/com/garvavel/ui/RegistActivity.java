/*
 * Drives a registration screen that reads an email, password and nickname, checks them locally,
 * shows a loading dialog and queues a registration request whose result comes back through
 * onRegistResult. That callback copies the entered details into the returned state and hands it to
 * GarvaVelManager on success. It then posts a coded message to the handler, which deals with the
 * outcome. registInfo is created in onCreate, filled in onClick and cleared in onDestroy, and any
 * result arriving after that is dropped.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.common.Md5Util;
import com.mq.data.RequestState;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

public class RegistActivity extends CommonActivity implements View.OnClickListener {
	private CheckBox agreeCheckBox = null;
	private Button registButton = null;
	private EditText emailEdit = null;
	EditText passwordEdit = null;
	Handler handler = null;
	private EditText nicknameEdit = null;
	private UserInfo registInfo = null;
	/**
	 * Read into registInfo when the button is pressed; it stays 0 unless something changes it
	 * beforehand.
	 */
	int gender=0;
	/**
	 * The handler is built at construction, before onCreate, so it already exists when any result
	 * callback arrives.
	 */
	public RegistActivity() {
		if (handler == null) {
			handler = new RegistHandler(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garvavel_regist);
		((TextView) findViewById(R.id.textViewTitle))
				.setText(getString(R.string.dlosedid_regist) + getString(R.string.app_name));
		((ImageView) findViewById(R.id.imbtReturn)).setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkBoxAgree);
		agreeCheckBox
				.setOnCheckedChangeListener(new PasswordVisibilityListener(
						this));
		agreeCheckBox.setChecked(false);
		registButton = (Button) findViewById(R.id.buttonLogin);
		registButton.setOnClickListener(this);
		emailEdit = (EditText) findViewById(R.id.editTextEmail);
		passwordEdit = (EditText) findViewById(R.id.editTextPassword);
		nicknameEdit = (EditText) findViewById(R.id.editTextNickname);
		RadioGroup rg = (RadioGroup) findViewById(R.id.registgroup);
		rg.setOnCheckedChangeListener(new RadioSelectionListener(this));
		if (registInfo == null) {
			registInfo = new UserInfo();
		}
	}
	

	@Override
	public final void onRegistResult(RequestState state) {
		int message = 0;
		final UserInfo info = registInfo;
		// registInfo is null once onDestroy has run, so a result that arrives after the screen is
		// gone is ignored and no message is posted.
		if (info == null) {
			return;
		}
		if (state != null) {
			if (state.retryCount == 1) {
				GarvaVelManager.getAccount().loggedIn = true;
				// The returned state is filled from the locally entered details, including the
				// hashed password, before the account is reset and the state is handed on.
				state.emailAddress = info.emailAddress;
				state.password = info.password;
				state.nickname = info.nickname;
				state.username = info.username;
				state.gender=info.gender;
				GarvaVelManager.resetAccount();
				GarvaVelManager.handleResult(state);
				// 57: registration succeeded
				message = 57;
			} else {
				// 58: registration failed
				message = 58;
			}
		}
		// When state is null neither branch runs and message stays 0, so the handler still gets a
		// message, with a null obj.
		if (handler != null) {
			Message msg = new Message();
			msg.what = message;
			msg.obj = state;
			handler.sendMessage(msg);
		}
	}



	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = getLayoutInflater();
		switch (id) {
		case 4:
			AppUtils.doNothing();
			// The dialog is stored in the inherited dialog field as well as returned; it spans the
			// full width and sits at the bottom of the window.
			dialog = createDialog();
			View v=factory.inflate(R.layout.loading_dlg, null);
			dialog.setContentView(v,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			TextView textView = (TextView) dialog
					.findViewById(R.id.textViewLoading);
			textView.setText(R.string.regist_loading_text);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (registInfo != null) {
			registInfo.reset();
			registInfo = null;
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (R.id.buttonLogin == id) {
			Editable et = emailEdit.getEditableText();
			String email = et.toString();
			et = passwordEdit.getEditableText();
			String password = et.toString();
			// The checks run in order and stop at the first failure with a toast: a bad email,
			// then a blank password, then a password under six characters. So "12345" is refused
			// and "123456" passes.
			if (email == null || !AppUtils.isValidEmail(email)) {
				Toast.makeText(getBaseContext(), "邮箱输入有误,请输入正确的邮箱地址", 1).show();
				return;
			}
			if (AppUtils.isBlank(password)) {
				Toast.makeText(getBaseContext(), "密码不能为空,请重新输入", 1).show();
				return;
			}
			if (password.length() < 6) {
				Toast.makeText(getBaseContext(), "抱歉,密码不能少于6位", 1).show();
				return;
			}
			et = nicknameEdit.getEditableText();
			String nickname = et.toString();
			// 4: loading dialog
			showDialog(4);
			// Only the MD5 hash goes into registInfo and the request, never the plain password,
			// and the email is also used as the username.
			String secretPassword = Md5Util.md5(password);
			registInfo.emailAddress=email;
			registInfo.password=secretPassword;
			registInfo.nickname=nickname;
			registInfo.username=email;
			registInfo.gender=gender;
			// 30: registration request
			GarvaVelManager.enqueueTask(new ApiRequest(30,
					ApiJson.buildRegisterParams(registInfo), this));
		} else if(R.id.imbtReturn==id){
			// The return button only closes the screen; an already queued request is not cancelled
			// here.
			finish();
		}		
	}
	
	
	
}
