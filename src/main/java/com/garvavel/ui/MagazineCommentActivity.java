/*
 * Shows paged comments for one article whose id comes from the Extra_NewsId extra. onCreate
 * requests page 1, the load-more footer asks for the next page, and the refresh button reloads
 * from page 1. Replies arrive in onCommentResult, which stores the comment count as this screen's
 * result and passes the group to the handler. The loading, reloading and loadingMore flags record
 * what kind of request is out and block a second one. Sending a comment opens the compose screen,
 * with a login step first when the account is not logged in and guests are not allowed.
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

import com.eldarex.adapter.CommentListAdapter2;
import com.mq.data.CachedBitmap;
import com.mq.data.ItemGroup;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;
import java.util.Iterator;

public class MagazineCommentActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Read from Extra_NewsId in onCreate; it stays 0 if the extra is missing.
     */
    private long articleId = 0;
    /**
     * Load-more asks for page + 1 without changing this field, and reload resets it to 1.
     */
    int page = 1;
    boolean reachedEnd = false;
    /**
     * True while a request is out; reload and load-more return early while it is set, and
     * clearLoading resets it.
     */
    boolean loading = false;
    TextView countView = null;
    TextView emptyView = null;
    Button loadMoreButton = null;
    ListView commentList = null;
    LinearLayout loadingLayout = null;
    LinearLayout errorLayout = null;
    boolean reloading = false;
    /**
     * Holds CachedBitmap items shared with the adapter; releaseComments and onDestroy release each
     * item before clearing the list.
     */
    ArrayList comments = new ArrayList();
    int commentCount = 0;
    CommentListAdapter2 adapter = null;
    /**
     * Key of the first comment, taken on the first load-more from page 1 and sent with each later
     * page request.
     */
    private long lastCommentId = 0;
    /**
     * Never changed in this class, so send-comment opens the compose screen even without a login.
     */
    private boolean allowGuest = true;
    boolean loadingMore = false;
    Handler handler = new MagazineCommentHandler(this);

    private void requestComments(long articleId, int page, long commentId) {
        // Queues a type-47 request for 10 comments per page; commentId is 0 for the first page and
        // for reloads.
        GarvaVelManager.enqueueTask(new ApiRequest(47, ApiJson.buildPagedIdParams(Long.valueOf(articleId), page, 10, commentId), this));
    }

    /**
     * A null list is ignored; otherwise every item is released before the list is emptied.
     */
    static void releaseComments(ArrayList list) {
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((CachedBitmap) it.next()).release();
            }
            list.clear();
        }
    }

    private void reload() {
        // Ignored while a request is out, so repeated refresh taps send one request.
        if (!this.loading) {
            this.loading = true;
            this.emptyView.setVisibility(0);
            this.errorLayout.setVisibility(8);
            this.loadingLayout.setVisibility(8);
            // The load-more footer is added back only when the list has none, so it is never added
            // twice.
            if (this.commentList.getFooterViewsCount() <= 0) {
                this.commentList.addFooterView(this.loadMoreButton);
            }
            // Paging restarts at page 1 with id 0, and reloading true with loadingMore false marks
            // the pending reply as a reload.
            this.reachedEnd = false;
            this.page = 1;
            this.reloading = true;
            this.loadingMore = false;
            requestComments(this.articleId, this.page, 0);
            if (this.handler != null) {
                // Code 2 is posted only while the handler exists; onDestroy nulls it.
                this.handler.sendEmptyMessage(2);
            }
        }
    }

    static void clearReloading(MagazineCommentActivity activity) {
        activity.reloading = false;
    }

    static void clearLoadingMore(MagazineCommentActivity activity) {
        activity.loadingMore = false;
    }

    static void clearLoading(MagazineCommentActivity activity) {
        activity.loading = false;
    }

    /** Shows the load-more row with its idle text again. */
    final void addFooterView() {
        this.loadMoreButton.setText(R.string.load_more_comment);
        this.loadMoreButton.setVisibility(View.VISIBLE);
    }

    /** Hides the load-more row until the list is scrolled to its end. */
    final void removeFooterView() {
        this.loadMoreButton.setVisibility(View.GONE);
    }

    @Override
    public final void onCommentResult(ItemGroup cbitmap) {
        // The handler is null after onDestroy; then nothing takes the group, so it is released
        // here.
        if (this.handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = cbitmap;
            Intent data = new Intent();
            if (cbitmap != null) {
                // The group's timestamp goes back as EXTRA_COMMENTNUM with result -1 (RESULT_OK),
                // refreshed on each reply, so the caller gets the latest value when this screen
                // finishes.
                data.putExtra("EXTRA_COMMENTNUM", cbitmap.timestamp);
            }
            setResult(-1, data);
            this.handler.sendMessage(message);
        } else if (cbitmap != null) {
            cbitmap.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the compose screen, and a successful send reloads from page 1; request 2 is
        // the login screen, and success there goes straight on to the compose screen.
        if (1 == requestCode) {
            if (-1 == resultCode) {
                reload();
            }
        } else if (2 == requestCode && -1 == resultCode) {
            Intent i = new Intent(getBaseContext(), MagazineSendCommentActivity.class);
            i.putExtra("Extra_ArticleId", this.articleId);
            startActivityForResult(i, 1);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btn_send_comment == viewId) {
            UserInfo account = GarvaVelManager.getAccount();
            this.weiboShare = GarvaVelManager.getWeiboShare(this);
            this.weiboShare.init(this.handler);
            // Logged-in users and guests, when allowed, go straight to the compose screen;
            // otherwise login starts with KEY_REQ_RESULT set and returns as request 2.
            if (account.loggedIn || this.allowGuest) {
                Intent comment = new Intent(getBaseContext(), MagazineSendCommentActivity.class);
                comment.putExtra("Extra_ArticleId", this.articleId);
                startActivityForResult(comment, 1);
                return;
            }
            Intent login = new Intent(getBaseContext(), LoginActivity.class);
            login.putExtra("KEY_REQ_RESULT", true);
            startActivityForResult(login, 2);
        } else if (R.id.btn_loadmore_comment == viewId) {
            if (this.loading) {
                return;
            }
            // The key is taken only on the first load-more from page 1; if the first item's key is
            // 905, lastCommentId becomes 905 and stays 905 for later pages.
            if (this.page == 1 && this.comments.size() > 0) {
                this.lastCommentId = ((CachedBitmap) this.comments.get(0)).key;
            }
            // Flags are set before the request, so the reply is treated as a load-more and further
            // taps do nothing until loading clears.
            this.loadingMore = true;
            this.reloading = false;
            this.loading = true;
            this.loadMoreButton.setText(R.string.article_msg_loading);
            requestComments(this.articleId, this.page + 1, this.lastCommentId);
        } else if (R.id.imagebtn_refresh == viewId) {
            reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_magazine_comment);
        this.articleId = getIntent().getLongExtra("Extra_NewsId", 0);
        this.countView = (TextView) findViewById(R.id.tv_count);
        this.emptyView = (TextView) findViewById(R.id.tv_empty);
        this.emptyView.setVisibility(0);
        this.commentList = (ListView) findViewById(R.id.lv_comment_list);
        this.loadingLayout = (LinearLayout) findViewById(R.id.load_layout);
        this.errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        ((ImageButton) findViewById(R.id.imagebtn_refresh)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_send_comment)).setOnClickListener(this);
        // Inflated once and reused as the list footer; it starts hidden (8 is GONE) at full width.
        this.loadMoreButton = (Button) getLayoutInflater().inflate((int) R.layout.comment_button, null);
        this.loadMoreButton.setText((int) R.string.load_more_comment);
        this.loadMoreButton.setOnClickListener(this);
        this.loadMoreButton.setVisibility(8);
        this.loadMoreButton.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // The footer is added before setAdapter and only when no adapter exists yet.
        if (this.adapter == null) {
            this.commentList.addFooterView(this.loadMoreButton);
            this.adapter = new CommentListAdapter2(getBaseContext(), this.comments);
            this.commentList.setAdapter(this.adapter);
        }
        this.commentList.setOnScrollListener(new MagazineCommentScrollListener(this));
        this.page = 1;
        requestComments(this.articleId, this.page, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled first, so replies arriving after this point are released in onCommentResult
        // instead of being posted.
        this.handler = null;
        if (this.comments != null) {
            Iterator it = this.comments.iterator();
            while (it.hasNext()) {
                ((CachedBitmap) it.next()).release();
            }
            this.comments.clear();
            this.comments = null;
        }
        if (this.adapter != null) {
            this.adapter.release();
            this.adapter = null;
        }
        this.loadMoreButton = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 4 is the back key, which finishes the screen; returning true consumes every other key-up
        // as well.
        if (keyCode == 4) {
            finish();
        }
        return true;
    }
}
