/*
 * Composes and sends a comment for the thread id passed in the intent. Input is capped at 140
 * chars with a live counter. Send shows a progress dialog and enqueues request type 57 with the
 * account's display name, avatar and text, keeping the text in content for later. onAuthResult
 * receives a weibo token and either posts the stored content to weibo or reports message 1 or 2 to
 * the handler. The sync checkbox starts checked only when weibo is logged in.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarex.adapter.CommentListAdapter2;
import com.mq.common.AppUtils;
import com.mq.data.CachedBitmap;
import com.mq.data.LabelInfo;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.weibo.WeiboManager;

/**
 * 往串子里添加新评论
 */
public class CrossTalkSendCommentActivity extends CommonActivity implements
        View.OnClickListener {

    private long crossTalkId = 0;
    private EditText contentEdit = null;
    TextView countView = null;
    CheckBox syncCheckBox = null;

    /**
     * Released and cleared in onDestroy.
     */
    private CachedBitmap draftComment = null;
    private CommentListAdapter2 adapter = null;
    
    /**
     * Kept from the last send so onAuthResult can post the same text to weibo.
     */
    private String content = null;
    private String accessToken = null;

    Handler handler = null;

    public CrossTalkSendCommentActivity() {
        if (handler == null) {
            handler = new CrossTalkSendCommentHandler(this);
        }
    }

    /**
     * msg starts at 1. A token with code 1 stores its text as accessToken; any other code, or a
     * null token, turns msg into 2. The token's text is cleared after reading. When a non-blank
     * accessToken exists and weibo is logged in, the content is reposted if sync is checked, or
     * added as a comment if not, and no message is sent. Example: code 1, logged in, checked leads
     * to repost(content, token). Once onDestroy nulls the handler, nothing happens.
     */
    @Override
    public final void onAuthResult(LabelInfo token) {
        int msg = 1;
        if (handler != null) {
            if (token != null) {
                if (1 == token.code) {
                    accessToken = token.text;
                } else {
                    msg = 2;
                }
                token.text = null;
            } else {
                msg = 2;
            }
            if (!AppUtils.isBlank(accessToken)) {
                weiboShare = GarvaVelManager.getWeiboShare(this);
                weiboShare.init(handler);
                if (WeiboManager.isLoggedIn()) {
                    if (syncCheckBox.isChecked()) {
                        weiboShare.repost(content, accessToken);
                    } else {
                        weiboShare.addComment(content, accessToken);
                    }
                    return;
                }
            }
            handler.sendEmptyMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (R.id.btnSend == vid) {
            if (null != contentEdit) {
                content = contentEdit.getText().toString();
                // Empty text only shows a toast. Otherwise the nickname is used, falling back to
                // username, and dialog 1 is shown before the request is queued.
                if (0 < content.length()) {
                    UserInfo account = GarvaVelManager.getAccount();
                    String user = !AppUtils.isBlank(account.nickname) ? account.nickname
                            : account.username;
                    showDialog(1);
                    ApiRequest request = new ApiRequest(
                            57,
                            ApiJson.buildCommentParams(
                                    Long.valueOf(crossTalkId), user,
                                    account.avatarUrl, content), this);
                    GarvaVelManager.enqueueTask(request);
                } else {
                    Toast.makeText(getBaseContext(),
                            R.string.empty_message_toast, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (R.id.header_btnLeft == vid) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crosstalk_sendcomment);
        Intent intent = getIntent();
        crossTalkId = intent.getLongExtra("Extra_CrossTalkId", 0);
        // 界面设置
        RelativeLayout header = (RelativeLayout) findViewById(R.id.rltHeader);
        header.setBackgroundColor(getResources().getColor(R.color.base_bg1));
        ImageView backButton = (ImageView) findViewById(R.id.header_btnLeft);
        backButton.setImageResource(R.drawable.pull_to_more);
        backButton.setOnClickListener(this);
        TextView headText = (TextView) findViewById(R.id.header_tv_title);
        headText.setText(R.string.comment);
        contentEdit = (EditText) findViewById(R.id.edtText);
        // The LengthFilter and the counter's starting value of "140" must match, because the
        // watcher updates the counter as the user types.
        contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
        contentEdit.addTextChangedListener(new CommentTextWatcher(this));
        countView = (TextView) findViewById(R.id.countText);
        countView.setText("140");
        syncCheckBox = (CheckBox) findViewById(R.id.ckSinaWeibo);
        syncCheckBox.setOnTouchListener(new CommentTouchListener(this));
        weiboShare = GarvaVelManager.getWeiboShare(this);
        weiboShare.init(handler);
        // The checkbox mirrors the weibo login state at open.
        if (WeiboManager.isLoggedIn()) {
            syncCheckBox.setChecked(true);
        } else {
            syncCheckBox.setChecked(false);
        }
        Button sendButton = (Button) findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 1: {
            Dialog dialog = new Dialog(this,
                    R.style.Theme_Dialog_Translucent_Progress);
            dialog.show();
            Window window = dialog.getWindow();
            dialog.setContentView(R.layout.progress_bar);
            window.setGravity(Gravity.BOTTOM);
            TextView textView = (TextView) window.findViewById(R.id.textMsg);
            textView.setText(R.string.add_send_comment);
            return dialog;
        }
        default:
            break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler makes later onAuthResult calls do nothing.
        super.onDestroy();
        handler = null;
        if (draftComment != null) {
            draftComment.release();
            draftComment = null;
        }
        contentEdit = null;
        countView = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK, and every key-up is reported as handled.
        if (keyCode == 4) {
            finish();
        }
        return true;
    }
}
