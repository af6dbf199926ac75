package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
 * Writes a comment on a news article (extra Extra_ArticleId): at most 140 characters with a
 * counter of those left, sent as request 15 behind dialog 1, and a box that also sends it to
 * Weibo. A sent comment closes the screen with RESULT_OK, so the comment list reloads.
 */
public class ArticleSendCommentActivity extends CommonActivity implements View.OnClickListener {

    static WeiboManager weiboManager = null;
    private long articleId = 0;
    private String content = null;
    EditText commentEditor = null;
    TextView counterView = null;
    CheckBox syncCheckBox = null;

    Handler handler = null;

    /** The handler exists before onCreate, like the other send screens'. */
    public ArticleSendCommentActivity() {
        handler = new ArticleSendCommentHandler(this);
    }

    @Override
    public final void onAuthResult(LabelInfo label) {
        // Message 1 reports success and 2 failure; after onDestroy nothing is posted. When the
        // article has a Weibo post and Weibo is logged in, the comment also goes there (a repost
        // with the sync box ticked, else a Weibo comment) and Weibo's answer closes the screen.
        if (handler != null) {
            if (label != null && label.code == 1 && !AppUtils.isBlank(label.text) && WeiboManager.isLoggedIn()) {
                weiboManager.init(handler);
                if (syncCheckBox.isChecked()) {
                    weiboManager.repost(content, label.text);
                } else {
                    weiboManager.addComment(content, label.text);
                }
                return;
            }
            handler.sendEmptyMessage(label != null && label.code == 1 ? 1 : 2);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (R.id.btnSend == vid) {
            content = commentEditor.getText().toString();
            // Only an empty text is refused, as on the other send screens.
            if (content.length() > 0) {
                UserInfo account = GarvaVelManager.getAccount();
                // The nickname when it is not blank, otherwise the user name.
                String user = !AppUtils.isBlank(account.nickname) ? account.nickname : account.username;
                showDialog(1);
                GarvaVelManager.enqueueTask(new ApiRequest(15,
                        ApiJson.buildCommentParams(Long.valueOf(articleId), user, account.avatarUrl, content), this));
            } else {
                Toast.makeText(getBaseContext(), R.string.article_comment_empty, Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.header_btnLeft == vid) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_send_comment);
        Intent intent = getIntent();
        articleId = intent.getLongExtra("Extra_ArticleId", 0);
        findViewById(R.id.header_btnLeft).setOnClickListener(this);
        commentEditor = (EditText) findViewById(R.id.edtText);
        // Input is capped at 140 characters, and the counter starts at that limit.
        commentEditor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
        commentEditor.addTextChangedListener(new CommentTextWatcher3(this));
        counterView = (TextView) findViewById(R.id.countText);
        counterView.setText("140");
        syncCheckBox = (CheckBox) findViewById(R.id.ckSinaWeibo);
        syncCheckBox.setOnTouchListener(new ArticleSendTouchListener(this));
        weiboManager = GarvaVelManager.getWeiboShare(this);
        weiboManager.init(handler);
        // The sync box starts out matching the Weibo login.
        syncCheckBox.setChecked(WeiboManager.isLoggedIn());
        ((Button) findViewById(R.id.btnSend)).setOnClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            Dialog sending = createDialog();
            sending.setContentView(R.layout.garvavel_loading_dialog);
            ((TextView) sending.findViewById(R.id.garvavel_loading_text)).setText(R.string.article_comment_sending);
            sending.findViewById(R.id.garvavel_dialog_cancel).setVisibility(View.GONE);
            sending.setCancelable(false);
            return sending;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, onAuthResult posts nothing and the handler ignores late messages.
        handler = null;
        commentEditor = null;
        counterView = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
}
