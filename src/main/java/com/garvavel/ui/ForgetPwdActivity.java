/*
 * Lets a user request a password reset by email. A valid address shows a bottom loading dialog and
 * queues an API request with this activity as listener. The response arrives in onResponse and is
 * posted to a ForgetPwdHandler as message 1, so it is handled on the handler's thread.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.data.LabelInfo;
import com.garvavel.manager.GarvaVelManager;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

public class ForgetPwdActivity extends CommonActivity implements View.OnClickListener{
	
	private Button submitButton=null;
	private EditText emailInput =null;
	
	/**
	 * The field initializer runs before this body, so handler is always null here and each
	 * instance gets its own ForgetPwdHandler.
	 */
	public ForgetPwdActivity(){
		if (null == this.handler) {
			this.handler = new ForgetPwdHandler(this);
		}
	}
	@Override
	public final void onResponse(LabelInfo result) {
		// A null result is ignored entirely; others go to the handler rather than being handled on
		// the calling thread.
		if (result != null) {
			if (this.handler != null) {
				Message message = new Message();
				message.what = 1;
				message.obj = result;
				this.handler.sendMessage(message);
			} 
			// free it if handler is null
			else {
				result.text = null;
			}
		}
	}
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(R.id.send_btn==id){
			email=emailInput.getEditableText().toString();
			// Only an address that passes isValidEmail is sent; request type 36 carries it as the
			// username parameter, and onResponse receives the reply.
			if(email!=null && AppUtils.isValidEmail(email)){
				this.showDialog(8);
				GarvaVelManager.enqueueTask(new ApiRequest(36, ApiJson.buildUsernameParams(email), this));
			}else{
				Toast.makeText(getBaseContext(), "邮箱输入有误,请输入正确的邮箱地址", Toast.LENGTH_LONG).show();
			}
			
		}else if(R.id.title_back==id){
			finish();
		}
	}
	
	Handler handler = null;
	String email=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		
		TextView title=(TextView) findViewById(R.id.title_text);
		title.setText(R.string.forget_pwd);
		ImageView backBtn =(ImageView) findViewById(R.id.title_back);
		backBtn.setOnClickListener(this);
		
		ImageView nextBtn=(ImageView) findViewById(R.id.title_next);
		nextBtn.setVisibility(View.GONE);
		
		submitButton=(Button) findViewById(R.id.send_btn);
		submitButton.setOnClickListener(this);
		
		emailInput=(EditText) findViewById(R.id.email_input);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog servDialog = null;
		LayoutInflater inflater = null;
		// A fresh common dialog is made on every call; id 8 is the bottom-anchored, full-width
		// loading dialog, and other ids go to CommonActivity.
		this.commonDialog = newCommonDialog();

		inflater = this.getLayoutInflater();
		switch (id) {
		case 8:
			int mLayoutId = R.layout.dialog_bottom_layout;

			View dialogBottom = inflater.inflate(mLayoutId, null);

			this.commonDialog.setContentView(dialogBottom, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			this.commonDialog.getWindow().setGravity(Gravity.BOTTOM);

			TextView bottomTitle = (TextView) this.commonDialog
					.findViewById(R.id.loading_content);
			bottomTitle.setText(R.string.forgetting_pwd);

			servDialog = this.commonDialog;
			break;
		default:
			servDialog = super.onCreateDialog(id);
			break;
		}

		return servDialog;
	}
}
