/*
 * Runs a login screen: it checks the typed email and password, hashes the password with MD5 and
 * queues a login request, or starts one of four third-party logins, recording the route in
 * loginType. Replies arrive in onUserResponse and onStatusResponse, which may fill blanks in the
 * reply from pendingUser, store the result in GarvaVelManager and post a code to the handler.
 * Progress dialog id 3 shows while the email request runs. A receiver listens for a module-info
 * broadcast while the screen exists, and the screen closes on resume once the cached account is
 * logged in.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.common.Md5Util;
import com.mq.data.PageTask;
import com.mq.data.RequestState;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.LocalItem;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

public class LoginActivity extends CommonActivity implements View.OnClickListener {
    private EditText emailInput = null;
    private EditText passwordInput = null;
    /**
     * Created in the constructor so it exists before any callback posts to it; both response
     * callbacks skip posting while it is null.
     */
    Handler handler = null;
    UserInfo currentUser = null;
    /**
     * Supplies values for blank fields in a user reply; it is cleared once a reply is stored and
     * in onDestroy, and onStatusResponse treats null as failure.
     */
    UserInfo pendingUser = null;
    private String email = null;
    String password = null;
    private LoginDownloadReceiver loginReceiver = null;
    /**
     * Non-null while a LoginSyncThread is running, so startLoginThread starts at most one;
     * clearLoginThread resets it.
     */
    Thread loginThread = null;
    ArrayList<LocalItem> accounts = null;
    /**
     * Read from the KEY_REQ_RESULT extra in onCreate; the comment screen sets it true when it
     * sends a user here before commenting.
     */
    boolean requestResult = false;
    /**
     * Login route: 0 for email and password, and 2, 3, 5 or 4 for the four third-party buttons in
     * onClick; it is copied onto the user records when a reply is accepted.
     */
    int loginType = 0;

    public LoginActivity() {
        if (handler == null) {
            handler = new LoginHandler(this);
        }
    }

    /**
     * Starts the thread only when none is recorded, so repeated calls while it runs do nothing.
     */
    static void startLoginThread(LoginActivity activity) {
        if (activity.loginThread == null) {
            activity.loginThread = new LoginSyncThread(activity);
            activity.loginThread.start();
        }
    }

    static void clearRequestResult(LoginActivity activity) {
        activity.requestResult = false;
    }

    static void clearLoginThread(LoginActivity activity) {
        activity.loginThread = null;
    }

    /** Clears the login's flags once it has finished. */
    final void finishLogin() {
        clearRequestResult(this);
        clearLoginThread(this);
    }

    /** Tells the other screens that the user changed, so they reload what depends on it. */
    final void sendBroadcastToSync() {
        sendBroadcast(new Intent("android.intent.action.garvavel.userregist"));
    }

    @Override
    public final void onUserResponse(RequestState state) {
        // Stays 0 when state is null, so the handler still gets a message, with what 0 and a null
        // obj.
        int msg = 0;
        if (state != null) {
            // Only a retryCount of 1 is treated as an accepted reply; any other value posts 56.
            if (state.retryCount == 1) {
                boolean changed = false;
                if (pendingUser != null) {
                    pendingUser.loginType = loginType;
                    // Fill fields missing from the response with the pending user's values
                    if (AppUtils.isBlank(state.nickname) && !AppUtils.isBlank(pendingUser.nickname)) {
                        state.nickname = pendingUser.nickname;
                        changed = true;
                    }
                    if (AppUtils.isBlank(state.avatarUrl) && !AppUtils.isBlank(pendingUser.avatarUrl)) {
                        state.avatarUrl = pendingUser.avatarUrl;
                        changed = true;
                    }
                    if (AppUtils.isBlank(state.sessionKey) && !AppUtils.isBlank(pendingUser.sessionKey)) {
                        state.sessionKey = pendingUser.sessionKey;
                        changed = true;
                    }
                    // -1 marks a missing user id here, matching the blank checks on the string
                    // fields.
                    if (state.userId == -1 && pendingUser.userId != -1) {
                        state.userId = pendingUser.userId;
                        changed = true;
                    }
                } else {
                    // With no pending user there is nothing to merge, and the route falls back to
                    // 0.
                    loginType = 0;
                }
                // If any field was filled in, the merged state goes back in a type-4 request built
                // with its token and msg stays 0, so storing waits for that reply; otherwise the
                // state is stored now and 55 is posted. For example, a blank nickname in the reply
                // with a non-blank pending nickname takes the first branch.
                if (changed) {
                    String mod = state.token;
                    GarvaVelManager.enqueueTask(new ApiRequest(4, ApiJson.buildProfileParams(state, mod), this));
                } else {
                    currentUser.loginType = loginType;
                    pendingUser = null;
                    GarvaVelManager.getInstance();
                    GarvaVelManager.updateRequestState(state);
                    msg = 55;
                }
            } else {
                msg = 56;
            }
        }
        if (handler != null) {
            // The handler gets the code in what and the reply in obj, so its work runs on the
            // handler's looper rather than inside this callback.
            Message message = new Message();
            message.what = msg;
            message.obj = state;
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onStatusResponse(PageTask response) {
        int msg = 0;
        if (response != null) {
            // Fails with 56 unless retryCount is 1 and a pending user exists; on success the
            // pending user's route is copied to the current account before the task is stored.
            if (response.retryCount != 1 || pendingUser == null) {
                msg = 56;
            } else {
                currentUser.loginType = pendingUser.loginType;
                GarvaVelManager.getInstance();
                GarvaVelManager.updatePageTask(response);
                msg = 55;
            }
        }
        if (handler != null) {
            Message message = new Message();
            message.what = msg;
            message.obj = response;
            handler.sendMessage(message);
        }
    }

    /**
     * Queues a type-2 request with this activity as listener, so the reply comes back through its
     * response callbacks.
     */
    public final void requestLogin(String email, String password, int type) {
        GarvaVelManager.enqueueTask(new ApiRequest(2, ApiJson.buildLoginParams(email, password, type), this));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btn_login == viewId) {
            // Both fields are read on every press, so the latest text is checked.
            this.email = this.emailInput.getEditableText().toString();
            this.password = this.passwordInput.getEditableText().toString();
            // Checks run in order and stop at the first failure, each with a long toast: a valid
            // email, then a non-blank password, then at least six characters. For example, "abc12"
            // passes the blank check but fails the length check.
            if (this.email == null || !AppUtils.isValidEmail(this.email)) {
                Toast.makeText(getBaseContext(), "邮箱输入有误,请输入正确的邮箱地址", 1).show();
            } else if (AppUtils.isBlank(this.password)) {
                Toast.makeText(getBaseContext(), "密码不能为空,请重新输入", 1).show();
            } else if (this.password.length() < 6) {
                Toast.makeText(getBaseContext(), "抱歉,密码不能少于6位", 1).show();
            } else {
                // The progress dialog built in onCreateDialog for id 3 is shown before the request
                // is queued.
                showDialog(3);
                // The field is replaced by its MD5 hash, so the hash, not the typed text, is what
                // requestLogin sends.
                this.password = Md5Util.md5(this.password);
                this.loginType = 0;
                requestLogin(this.email, this.password, this.loginType);
            }
        } else if (R.id.btn_regist == viewId) {
            startActivity(new Intent(getBaseContext(), RegistActivity.class));
            overridePendingTransition(17432576, 17432577);
        } else if (R.id.iv_left_action == viewId) {
            finish();
        } else if (R.id.rl_forget_pwd == viewId) {
            startActivity(new Intent(getBaseContext(), ForgetPwdActivity.class));
            overridePendingTransition(17432576, 17432577);
        } else if (R.id.login_by_sina == viewId) {
            // Each third-party button sets loginType first, so the later reply is recorded with
            // this route, then passes the handler to the helper it starts.
            this.loginType = 2;
            this.weiboShare = GarvaVelManager.getWeiboShare(this);
            this.weiboShare.init(this.handler);
            this.weiboShare.startTask(null, 2);
        } else if (R.id.login_by_qq == viewId) {
            this.loginType = 3;
            this.weiboSession = GarvaVelManager.getWeiboSession(this);
            this.weiboSession.login(this.handler);
            this.weiboSession.authorize(null, 1);
        } else if (R.id.login_by_wechat == viewId) {
            this.loginType = 5;
            this.homeManager = GarvaVelManager.getHomeManager(this, this.handler);
            this.homeManager.register(1);
        } else if (R.id.login_by_wechat_friend == viewId) {
            this.loginType = 4;
            this.detailManager = GarvaVelManager.getDetailManager(this, this.handler);
            this.detailManager.register(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_login);
        // False when the screen is started without the extra.
        this.requestResult = getIntent().getBooleanExtra("KEY_REQ_RESULT", false);
        this.accounts = ((GarvaVelApplication) getApplication()).getTasks();
        TextView tvTitle = (TextView) findViewById(R.id.tv_login_title);
        tvTitle.setText(getString(R.string.user_login) + getString(R.string.slogan));
        ((ImageView) findViewById(R.id.iv_left_action)).setOnClickListener(this);
        TextView tvForgetPwd = (TextView) findViewById(R.id.rl_forget_pwd);
        tvForgetPwd.setOnClickListener(this);
        tvForgetPwd.setVisibility(0);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
        Button btnRegist = (Button) findViewById(R.id.btn_regist);
        btnRegist.setOnClickListener(this);
        // A setting can turn registration off, and then the button is hidden (8 is GONE).
        if (GarvaVelManager.settings.hideRegister) {
            btnRegist.setVisibility(8);
        }
        ((ImageView) findViewById(R.id.login_by_sina)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.login_by_qq)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.login_by_wechat)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.login_by_wechat_friend)).setOnClickListener(this);
        this.emailInput = (EditText) findViewById(R.id.et_email);
        this.emailInput.setHint(R.string.hint_email);
        this.passwordInput = (EditText) findViewById(R.id.et_password);
        // 129 is text input with the password variation, so typed characters are masked.
        this.passwordInput.setInputType(129);
        // Cached for onResume, which closes the screen once this account reports loggedIn.
        this.currentUser = GarvaVelManager.getAccount();
        IntentFilter filter_dymic = new IntentFilter();
        filter_dymic.addAction("com.mq.garvavel.myservice.downloadmoduleinfo");
        if (this.loginReceiver == null) {
            this.loginReceiver = new LoginDownloadReceiver(this, (byte) 0);
        }
        // Registered as not exported, so only broadcasts from this app reach it; onDestroy
        // unregisters it.
        registerReceiver(this.loginReceiver, filter_dymic, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        LayoutInflater inflater = getLayoutInflater();
        switch (id) {
            case 3:
                AppUtils.doNothing();
                this.dialog = createDialog();
                View progress_layout = inflater.inflate(R.layout.common_progress_dialog, null);
                // Full width and content height, placed at the bottom of the window (gravity 80).
                this.dialog.setContentView(progress_layout, new ViewGroup.LayoutParams(-1, -2));
                this.dialog.getWindow().setGravity(80);
                ((TextView) this.dialog.findViewById(R.id.pro_msg)).setText((int) R.string.req_dialog_msg);
                return this.dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending user sends any later status reply down the failure path and makes a
        // later user reply reset loginType.
        this.pendingUser = null;
        if (this.loginReceiver != null) {
            unregisterReceiver(this.loginReceiver);
            // Cleared after unregistering, so the null check stops a second unregister.
            this.loginReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves the screen as soon as it returns to the front with a logged-in account.
        if (this.currentUser != null && this.currentUser.loggedIn) {
            finish();
        }
    }
}
