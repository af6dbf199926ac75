/*
 * Collects feedback as nickname, email, QQ and content, checks the input, copies any new contact
 * details into the current account, and sends the feedback as request 31 through GarvaVelManager's
 * task queue. onClick runs the checks in a fixed order and stops with a toast at the first
 * failure. If all pass, it shows waiting dialog 7 and enqueues the request with this activity as
 * its callback. onResponse turns the reply into message 61 or 62 on FeedbackHandler. onCreate
 * prefills the contact fields from the account.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.common.AppUtils;
import com.mq.data.LabelInfo;
import com.garvavel.manager.GarvaVelManager;

/**
 * 反馈界面
 */
public class SettingFeedbackActivity extends CommonActivity implements View.OnClickListener {
	private boolean backKeyPressed = false;
	
	private EditText nicknameEdit = null;
	private EditText emailEdit = null;
	private EditText qqEdit = null;
	private EditText contentEdit = null;
	
	/**
	 * Read in onCreate. onClick reads and writes it with no null check, so an account must exist
	 * whenever email, QQ or nickname is filled in.
	 */
	private UserInfo currentUser = null;

	/**
	 * Created at field initialisation and nulled in onDestroy; onResponse checks for null, so a
	 * reply after destroy sends no message.
	 */
	Handler handler = new FeedbackHandler(this);

	/**
	 * Reply code 1 gives 61; any other code, or a null reply, gives 62. For example, code 0 sends
	 * 62. The reply's text is cleared after checking.
	 */
	@Override
	public final void onResponse(LabelInfo labelInfo) {
		int result = 62;
		if (labelInfo != null) {
			if (labelInfo.code == 1) {
				result = 61;
			}
			labelInfo.text = null;
		}
		if (handler != null) {
			handler.sendEmptyMessage(result);
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (R.id.title_back_btn == id) { // 返回按钮
			finish();
		} else if (R.id.feedbackCommitBtn == id) { // 提交按钮
			// 获取输入框的内容
			String nickname = nicknameEdit.getEditableText().toString();
			String email = emailEdit.getEditableText().toString();
			String qq = qqEdit.getEditableText().toString();
			String content = contentEdit.getEditableText().toString();
			
			// 检测邮箱地址的有效性
			boolean hasEmail = false;
			boolean userChanged = false;
			
			// A blank email is skipped. A non-blank one must be valid or the send stops. A valid
			// one fills the account's email only if the account had none, so existing details are
			// never overwritten.
			if (!AppUtils.isBlank(email)) {
				if (!AppUtils.isValidEmail(email)) {
					Toast.makeText(getBaseContext(), "邮箱输入有误,请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
					return;
				} else {
					hasEmail = true;
					if (AppUtils.isBlank(currentUser.emailAddress)) {
						currentUser.emailAddress = email;
						userChanged = true;
					}
				}
			}
			
			// Email和QQ至少输入一项
			if (!AppUtils.isBlank(qq)) {
				// A QQ number is copied only into an empty account field. A blank QQ is accepted
				// only if a valid email was given; both blank stops with a toast.
				if (AppUtils.isBlank(currentUser.qqNum)) {
					currentUser.qqNum = qq;
					userChanged = true;
				}
			} else {
				if (!hasEmail) {
					Toast.makeText(getBaseContext(), "邮箱或QQ请至少输入一项", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			if (!AppUtils.isBlank(nickname)) {
				if (AppUtils.isBlank(currentUser.nickname)) {
					currentUser.nickname = nickname;
					userChanged = true;
				}
			}
			
			// 用户资料有补充时保存
			if (userChanged) {
				GarvaVelManager.getInstance();
				GarvaVelManager.submitAccount(currentUser);
			}
			
			// 反馈内容不能为空
			if (AppUtils.isBlank(content)) {
				Toast.makeText(getBaseContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The waiting dialog is shown before the request is queued; this activity is passed as
			// the callback that receives onResponse.
			showDialog(7);
			ApiRequest request = new ApiRequest(31, ApiJson.buildFeedbackParams(nickname,email,qq,content), this);
			GarvaVelManager.enqueueTask(request);
		}
	}

	/**
	 * Only non-blank account fields are copied into the inputs, and only when an account exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903187);
		
		TextView titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setText(2131361952);
		
		ImageView backImageView = (ImageView) findViewById(R.id.title_back_btn);
		backImageView.setOnClickListener(this);
		
		Button action_menu_btn = (Button) findViewById(R.id.action_menu_btn);
		action_menu_btn.setVisibility(View.GONE);
		
		nicknameEdit = (EditText) findViewById(R.id.nicknameEdit);
		nicknameEdit.clearFocus();
		emailEdit = (EditText) findViewById(R.id.emailEdit);
		qqEdit = (EditText) findViewById(R.id.qqEdit); 
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		
		currentUser = GarvaVelManager.getAccount();
		
		if (currentUser != null) {
			if (!AppUtils.isBlank(currentUser.nickname)) {
				nicknameEdit.setText(currentUser.nickname);
			}
			
			if (!AppUtils.isBlank(currentUser.emailAddress)) {
				emailEdit.setText(currentUser.emailAddress);
			}
			
			if (!AppUtils.isBlank(currentUser.qqNum)) {
				qqEdit.setText(currentUser.qqNum);
			}
		}
		
		Button feedbackCommitBtn = (Button) findViewById(R.id.feedbackCommitBtn);
		feedbackCommitBtn.setOnClickListener(this);
	}
	
    /**
     * Dialog 7 is a full-width, bottom-aligned waiting text; other ids go to super.
     */
    @Override
    protected Dialog onCreateDialog(int id ) {
    	Dialog dialog = null;
    	
		switch(id)
		{
			case 7:
				dialog = new Dialog(this, 2131427333);
				dialog.show();
				Window window = dialog.getWindow();
				dialog.setContentView(2130903125);
				window.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams params = window.getAttributes();
				params.height = LayoutParams.WRAP_CONTENT;
				params.width = LayoutParams.FILL_PARENT;
				window.setAttributes(params);
				TextView msgTextView = (TextView) dialog.findViewById(R.id.garvavel_loading_text);
				msgTextView.setText(2131361965);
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
		currentUser = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		backKeyPressed = true;
    	
    	return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true for every key; back finishes only after a key down was seen here.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (backKeyPressed == true && keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    	}
    	
    	backKeyPressed = false;
    	
    	return true;
	}
}
