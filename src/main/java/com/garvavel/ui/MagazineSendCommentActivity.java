package com.garvavel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.data.LabelInfo;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.weibo.WeiboManager;

/**
 * Posts a comment on a magazine article (Extra_ArticleId, type 48): a 140-character box with its
 * counter and a box that also sends the comment to Weibo. Success closes the screen with RESULT_OK.
 */
public class MagazineSendCommentActivity extends CommonActivity implements View.OnClickListener {
	static WeiboManager weiboManager = null;
	private long articleId = 0;
	private EditText contentEdit = null;
	private String content = null;
	TextView countText = null;
	CheckBox syncCheckBox = null;
	View contentView = null;
	Handler handler = new MagazineSendCommentHandler(this);

	/**
	 * Code 1 is success. When the article has a Weibo post and Weibo is logged in, the comment also
	 * goes there (repost with the sync box ticked, else a Weibo comment) and Weibo's answer closes
	 * the screen; otherwise message 1 or 2 does.
	 */
	@Override
	public final void onAuthResult(LabelInfo result) {
		if (handler == null)
			return;
		if (result == null || result.code != 1) {
			handler.sendEmptyMessage(2);
			return;
		}
		if (!AppUtils.isBlank(result.text) && WeiboManager.isLoggedIn()) {
			weiboManager.init(handler);
			if (syncCheckBox.isChecked())
				weiboManager.repost(content, result.text);
			else
				weiboManager.addComment(content, result.text);
			return;
		}
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSend) {
			content = contentEdit.getText().toString();
			// Only an empty text is refused.
			if (content.length() > 0) {
				UserInfo account = GarvaVelManager.getAccount();
				String user = !AppUtils.isBlank(account.nickname) ? account.nickname : account.username;
				showDialog(1);
				GarvaVelManager.enqueueTask(new ApiRequest(48,
						ApiJson.buildCommentParams(Long.valueOf(articleId), user, account.avatarUrl, content), this));
			} else {
				Toast.makeText(getBaseContext(), R.string.magazine_comment_empty, Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.header_btnLeft) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.activity_magazine_sendcomment, null);
		setContentView(contentView);
		articleId = getIntent().getLongExtra("Extra_ArticleId", 0);
		findViewById(R.id.header_btnLeft).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.edtText);
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
		contentEdit.addTextChangedListener(new CommentTextWatcher2(this));
		countText = (TextView) findViewById(R.id.countText);
		countText.setText("140");
		syncCheckBox = (CheckBox) findViewById(R.id.ckSinaWeibo);
		syncCheckBox.setOnTouchListener(new CommentSendTouchListener(this));
		weiboManager = new WeiboManager(this);
		weiboManager.init(handler);
		syncCheckBox.setChecked(WeiboManager.isLoggedIn());
		findViewById(R.id.btnSend).setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			Dialog dialog = createDialog();
			dialog.setContentView(R.layout.garvavel_loading_dialog);
			((TextView) dialog.findViewById(R.id.garvavel_loading_text)).setText(R.string.magazine_comment_sending);
			dialog.findViewById(R.id.garvavel_dialog_cancel).setVisibility(View.GONE);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		contentView = null;
		contentEdit = null;
		countText = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return true;
	}
}
