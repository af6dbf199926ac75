/*
 * Shows the paged comments of one thread, whose id comes from the launching intent, and lets the
 * user add a comment. Pages of 10 are requested through the manager's task queue, and replies come
 * back to this activity as the request callback. The flags loading, isRefreshing and loadingNew
 * describe the request in flight, and the static clear helpers let handler-side code reset them
 * once a response is handled. Posting opens the send screen, or the login screen first when the
 * user is not logged in and anonymous comments are off. Those screens' results chain back through
 * onActivityResult into a reload.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.eldarex.adapter.CommentListAdapter2;
import com.mq.data.CachedBitmap;
import com.mq.data.ItemGroup;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

/**
 * 串子评论
 */
public class CrossTalkCommentActivity extends CommonActivity implements
        View.OnClickListener {

    /**
     * Read from the "Extra_CrossTalkId" extra in onCreate and stays 0 when the extra is missing.
     */
    private long crossTalkId = 0; // 串子主题 ID
    /**
     * Load-more asks for page + 1 but leaves this field unchanged itself.
     */
    int page = 1; // 当前回复页面索引
    boolean listFinished = false; // 回复是否加载完毕
    boolean loading = false; // 到底部时是否正在加载
    TextView countView = null; // 回复数显示
    TextView progressView = null; // 正在加载评论提示
    Button footerButton = null; // 加载更多回复
    ListView listView = null; // 评论
    LinearLayout noNetworkLayout = null; // 网络连接失败提示
    LinearLayout emptyLayout = null; // 尚无评论提示
    boolean isRefreshing = false; // 是否为重新加载
    ArrayList<CachedBitmap> comments = new ArrayList<CachedBitmap>(); // 评论集合
    int count = 0; // 回复总数
    CommentListAdapter2 adapter = null; // 回复列表适配器
    /**
     * Taken from the first comment's key on the first load-more and sent as the anchor id with
     * every later page request; first-page requests send 0 instead.
     */
    private long lastCommentId = 0; // 首条评论 ID
    /**
     * While true, the comment button opens the send screen even for a user who is not logged in.
     */
    private boolean anonymousAllowed = true; // 是否允许匿名
    boolean loadingNew = false; // 是否正在加载更多评论

    Handler handler = null;

    /**
     * The handler is built at construction, so it already exists when onClick passes it to the
     * weibo share init.
     */
    public CrossTalkCommentActivity() {
        if (handler == null) {
            handler = new CrossTalkCommentHandler(this);
        }
    }

    /**
     * Request type 56 with a page size of 10; id is 0 for a first page or reload and lastCommentId
     * for later pages.
     */
    private void requestComments(long articleId, int page, long id) {
        ApiRequest request = new ApiRequest(56,
                ApiJson.buildPagedIdParams(Long.valueOf(articleId), page,
                        10, id), this);
        GarvaVelManager.enqueueTask(request);
    }

    // 释放并清空评论集合
    static void releaseComments(ArrayList<CachedBitmap> list) {
        // A null list is ignored, and each item is released before the list is emptied.
        if (list != null) {
            for (CachedBitmap comment : list) {
                comment.release();
            }
            list.clear();
        }
    }

    /**
     * Ignored while a request is in flight, so repeated taps never queue duplicates. Otherwise it
     * shows the progress hint, hides both empty-state layouts and resets paging to page 1 with a
     * zero anchor before sending message 2.
     */
    private void reload() {
        if (!loading) {
            loading = true;
            progressView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            // The footer is added only when the list has none, so repeated reloads never stack
            // footers.
            if (listView.getFooterViewsCount() <= 0) {
                listView.addFooterView(footerButton);
            }
            listFinished = false;
            page = 1;
            isRefreshing = true;
            loadingNew = false;
            requestComments(crossTalkId, page, 0);
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    static void clearRefreshing(CrossTalkCommentActivity activity) {
        activity.isRefreshing = false;
    }

    static void clearLoadingNew(CrossTalkCommentActivity activity) {
        activity.loadingNew = false;
    }

    /**
     * loading must be cleared after a response, or reload and load-more stay blocked.
     */
    static void clearLoading(CrossTalkCommentActivity activity) {
        activity.loading = false;
    }

    @Override
    public final void onCommentPosted(ItemGroup item) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = item;
            Intent intent = new Intent();
            if (item != null) {
                intent.putExtra("EXTRA_COMMENTNUM", item.timestamp);
            }
            CrossTalkCommentActivity.this.setResult(RESULT_OK, intent);
            handler.sendMessage(msg);
        } else if (item != null) {
            item.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the send screen: success reloads from page 1. Code 2 is the login screen:
        // success goes on to the send screen under code 1, so a login leads to a reload.
        switch (requestCode) {
        case 1: {
            if (RESULT_OK == resultCode) {
                reload();
            }
        }
            break;
        case 2: {
            if (RESULT_OK == resultCode) {
                Intent intent = new Intent(getBaseContext(),
                        CrossTalkSendCommentActivity.class);
                intent.putExtra("Extra_CrossTalkId", crossTalkId);
                startActivityForResult(intent, 1);
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (R.id.btnComment == vid) {
            UserInfo account = GarvaVelManager.getAccount();
            weiboShare = GarvaVelManager.getWeiboShare(this);
            weiboShare.init(handler);
            // Without a login and with anonymous posting off, the login screen opens with
            // "KEY_REQ_RESULT" set, and its result arrives as request code 2.
            if (account.loggedIn || anonymousAllowed) {
                Intent intent = new Intent(getBaseContext(),
                        CrossTalkSendCommentActivity.class);
                intent.putExtra("Extra_CrossTalkId", crossTalkId);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                intent.putExtra("KEY_REQ_RESULT", true);
                startActivityForResult(intent, 2);
            }
        } else if (R.id.btnMoreComment == vid) {
            if (loading) {
                return;
            }
            // Example: on page 1 with a first comment whose key is 500, the request asks for page
            // 2 with anchor 500. Later presses reuse that anchor.
            if (1 == page && 0 < comments.size()) {
                lastCommentId = comments.get(0).key;
            }
            loadingNew = true;
            isRefreshing = false;
            loading = true;
            footerButton.setText(R.string.loading_comment);
            requestComments(crossTalkId, page + 1, lastCommentId);
        } else if (R.id.btnReload == vid) {
            // 重试
            reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crosstalk_comment);
        Intent intent = getIntent();
        crossTalkId = intent.getLongExtra("Extra_CrossTalkId", 0);
        countView = (TextView) findViewById(R.id.textCount);
        // 加载状态
        progressView = (TextView) findViewById(R.id.progress);
        progressView.setVisibility(View.VISIBLE);
        // 评论列表
        listView = (ListView) findViewById(R.id.listItem);
        // 网络连接失败提示
        noNetworkLayout = (LinearLayout) findViewById(R.id.linearNoComment);
        emptyLayout = (LinearLayout) findViewById(R.id.linearNoComment2);
        // 重试刷新回复
        ImageButton reloadButton = (ImageButton) findViewById(R.id.btnReload);
        reloadButton.setOnClickListener(this);
        // 添加回复按钮
        Button commentButton = (Button) findViewById(R.id.btnComment);
        commentButton.setOnClickListener(this);
        footerButton = (Button) getLayoutInflater().inflate(
                R.layout.loadmore_button, null);
        footerButton.setText(R.string.load_more);
        footerButton.setOnClickListener(this);
        footerButton.setVisibility(View.GONE);
        footerButton.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The adapter and footer are attached only once per instance.
        if (adapter == null) {
            listView.addFooterView(footerButton);
            adapter = new CommentListAdapter2(getBaseContext(), comments);
            listView.setAdapter(adapter);
        }
        listView.setOnScrollListener(new CrossTalkScrollListener(this));
        // 加载串子评论
        page = 1;
        requestComments(crossTalkId, page, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        if (comments != null) {
            CachedBitmap item = null;
            for (int i = 0, n = comments.size(); i < n; ++i) {
                item = comments.get(i);
                item.release();
            }
            comments.clear();
            comments = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        footerButton = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Every key-up is reported as handled.
        if (keyCode == 4) {
            finish();
        }
        return true;
    }
}
