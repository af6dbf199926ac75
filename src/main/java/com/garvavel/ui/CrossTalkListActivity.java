/*
 * Lists the segments of one category, taken from the application by the intent's feed id, in a
 * pull-to-refresh list. Each page is read from a cached list file when one exists, or requested
 * from the network (type 55) when it does not or when refreshing. onCommentsLoaded appends the
 * page on load-more or replaces all items on refresh, then signals the handler. A refresh also
 * purges cached list files and records the refresh time. A popup of share targets acts on the
 * currently selected segment, with share text built by buildShareText. Responses are applied only
 * while the static handler is still this instance's.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarex.adapter.CrossTalkListAdapter;
import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.common.FileUtils;
import com.mq.data.SearchResult;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookCollection;
import com.mq.model.Segment;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.widget.PullToRefreshListView;

/**
 * 串子列表界面 Activity
 * 
 */
public class CrossTalkListActivity extends CommonActivity implements
        View.OnClickListener {

    /**
     * Static flags and views are shared by every instance and reset in the constructor and
     * onDestroy. Each instance builds its own handler, and onDestroy clears it only while it is
     * still that instance's.
     */
    static boolean isLastPage = false;
    static Handler handler = null;
    private Handler ownHandler = null;
    static PopupWindow popupWindow = null;
    Toast toast;
    /**
     * Built over feed and feedId in onCreate, with popupClickListener for item clicks.
     */
    CrossTalkListAdapter adapter;
    PullToRefreshListView listView;
    private View footerView;
    private TextView countText;

    /**
     * onCreate starts this at items.size() / 15, so a category that already holds 30 items resumes
     * at page 2.
     */
    int page = 1; // 当前串子类别视图列表数据页码
    /**
     * Comes from "Extra_FeedID", defaulting to 2 when the extra is missing.
     */
    long feedId = 0; // 串子类别Id
    /**
     * Key-up acts only after this activity saw the matching key-down, so a key-up left over from
     * the previous screen is ignored.
     */
    private boolean isKeyDown = false;
    BookCollection feed = null; // 串子类别
    boolean loading = false; // 是否加载数据
    Segment comment = null; // 当前操作的段子
    TextView replyCountView = null; // 最近回复个数
    TextView likeCountView = null; // 喜欢个数
    /**
     * Read from the category's date file in onCreate and rewritten after each refresh.
     */
    private String lastToken = null; // 上次刷新时间
    boolean refreshing = false; // 刷新
    View popupView = null; // 自定义弹窗视图

    /**
     * 监听 分享 广播
     */
    private BroadcastReceiver forwardReceiver = new CrossTalkReceiver(this);
    /**
     * 列表项点击事件
     */
    private View.OnClickListener popupClickListener = new CrossTalkClickListener(
            this);

    public CrossTalkListActivity() {
        isLastPage = false;
        handler = new CrossTalkListHandler(this);
        ownHandler = handler;
    }

    /**
     * The builder starts at 140 chars, plus the cleaned title length when the text is not
     * truncated. Named entities are stripped, then tags, then numeric entities, e.g.
     * "&amp;<b>hi</b>&#1234;" becomes "hi".
     */
    private String buildShareText(boolean url, boolean needTopic) {
        // If the title is blank, overflowString stays "" and the result is just the optional topic
        // prefix plus a space.
        int size = 140;
        String overflowString = "";
        if (!AppUtils.isBlank(comment.title)) {
            overflowString = comment.title.replaceAll("\\&[a-zA-Z#]{1,10};",
                    "").replaceAll("<[^>]*>", "").replaceAll("\\&#[0-9]{1,5};",
                    "");
        }
        if ((!url) && !AppUtils.isBlank(overflowString)) {
            size += overflowString.length();
        }
        StringBuilder message = new StringBuilder(size);

        // The topic prefix is "#", the app name, then "段子#".
        if (needTopic) {
            message.append("#");
            message.append(getString(R.string.app_name));
            message.append("段子#");
        }

        if (url) {
            // With url set, prefix plus title are held to 100 chars. Example: an 8-char prefix and
            // a 120-char title give subLen 92, and "......" is appended because 128 > 100.
            final int maxthreshold = 100;
            int prefixLen = message.length();
            int tailLen = overflowString.length();
            int subLen = Math.min(maxthreshold - prefixLen, tailLen);
            message.append(overflowString.substring(0, subLen));
            if (maxthreshold < prefixLen + tailLen) {
                message.append("......");
            }
        } else {
            message.append(overflowString);
        }

        // A trailing space is always added, so callers can append a footer or link directly.
        message.append(" ");
        return message.toString();
    }

    /**
     * Request type 58 for an arbitrary id, while requestCurrentItem uses type 59 with the current
     * segment's id. Both reply to the activity.
     */
    static void requestItem(CrossTalkListActivity activity, long id) {
        GarvaVelManager.enqueueTask(new ApiRequest(58,
                ApiJson.buildIdParams(Long.valueOf(id)), activity));
    }

    /**
     * 发送消息类
     * 
     * @param what
     */
    private static void sendHandlerMessage(int what) {
        // Messages are dropped once this instance's handler has been cleared.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    static void clearRefreshing(CrossTalkListActivity activity) {
        activity.refreshing = false;
    }

    static void requestCurrentItem(CrossTalkListActivity activity) {
        long id = activity.comment.id;
        GarvaVelManager.enqueueTask(new ApiRequest(59,
                ApiJson.buildIdParams(Long.valueOf(id)), activity));
    }

    /**
     * offset is incremented and shown only while a like-count view is attached, so the count is
     * not changed with nothing displaying it.
     */
    static void increaseLikeCount(CrossTalkListActivity activity) {
        if (activity.likeCountView != null) {
            activity.comment.offset += 1L;
            activity.likeCountView.setText(Long.toString(activity.comment.offset));
        }
    }

    /**
     * Builds a full-width, wrap-height popup that closes on outside touches. All eight share
     * actions route to this activity's onClick. The static popupWindow is overwritten by each new
     * instance, and onDestroy dismisses it only if it still shows this instance's popupView.
     */
    final void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.window_layout, null);
        popupView.setBackgroundColor(0xFFFFFFFF);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        LinearLayout action = (LinearLayout) popupView
                .findViewById(R.id.action_emailshare);
        action.setOnClickListener(this);
        action = (LinearLayout) popupView.findViewById(R.id.action_msgshare);
        action.setOnClickListener(this);
        action = (LinearLayout) popupView.findViewById(R.id.action_sinashare);
        action.setOnClickListener(this);
        action = (LinearLayout) popupView.findViewById(R.id.action_wxshare);
        action.setOnClickListener(this);
        action = (LinearLayout) popupView.findViewById(R.id.action_pyshare);
        action.setOnClickListener(this);
        action = (LinearLayout) popupView.findViewById(R.id.action_tcshare);
        action.setOnClickListener(this);
        action = (LinearLayout) popupView.findViewById(R.id.action_qqshare);
        action.setOnClickListener(this);
        action = (LinearLayout) popupView.findViewById(R.id.action_cpyshare);
        action.setOnClickListener(this);
    }

    // 下拉刷新：重新加载第一页
    static void refresh(CrossTalkListActivity activity) {
        activity.refreshing = true;
        activity.page = 1;
        isLastPage = false;
        // refreshing is set before the load so the cache is skipped and a fresh page 1 is fetched
        // with a zero id.
        activity.loadComments(activity.feedId, 1, 0L);
    }

    /**
     * Takes a string resource id for the footer text.
     */
    public final void setCountText(int dialog) {
        countText.setText(dialog);
    }

    /**
     * 加载数据
     * 
     * @param feedId
     *            数据源id
     * @param page
     *            加载数据对应的页数
     */
    public final void loadComments(long feedId, int page, long id) {
        // Marks loading and shows the loading text in the footer. The cache lookup uses type 11,
        // feedId and page, the same keys the network request carries. A blank filename or an
        // active refresh sends the request; otherwise the cached file is dispatched. Either path
        // ends in onCommentsLoaded.
        loading = true;
        setCountText(R.string.loading);
        String filename = GarvaVelManager.cachedListByType(null, 11,
                feedId, page, 0);
        if (AppUtils.isBlank(filename) || refreshing) {
            ApiRequest request = new ApiRequest(55,
                    ApiJson.buildKeywordParams(feedId, page, id), this,
                    11, feedId, page, 0);
            GarvaVelManager.enqueueTask(request);
        } else {
            GarvaVelManager.dispatchCommand(filename, 55,
                    this, feedId);
        }
    }

    @Override
    public final void onCommentsLoaded(SearchResult item) {
        // A response reaching a destroyed or superseded instance is ignored entirely.
        if (handler == ownHandler) {
            if (!refreshing) {
                if (null != item) {
                    // isLastPage follows the response even when the page carries no entries. Only
                    // a non-empty page is appended, advances page and sends message 2.
                    isLastPage = item.loaded;
                    if (item.entries != null && 0 < item.entries.size()) {
                        feed.items.addAll(item.entries);
                        item.clear();
                        page++;
                        sendHandlerMessage(2);
                    }
                    item.entries = null;
                }
            } else {
                if (null != item) {
                    // On refresh, each old item is cleared before the list is replaced, and page
                    // stays 1.
                    if (item.entries != null && null != feed) {
                        for (int i = 0; i < feed.items.size(); ++i) {
                            feed.items.get(i).clear();
                        }
                        feed.items.clear();
                        feed.items.addAll(item.entries);
                        item.clear();
                    }
                }
                // The purge passes "list_" and "list_1" to FileUtils for this category's cache
                // directory. refreshing is not reset here; clearRefreshing does that.
                if (refreshing) {
                    // 清理旧的列表缓存，记录刷新时间
                    FileUtils.deleteMatchingFiles(
                            DiskCache.getDirPath(11,
                                    feedId), "list_", "list_1");
                    lastToken = AppUtils.formatCurrentTime();
                    DiskCache.writeDateFile(11, feedId,
                            lastToken);
                }
                // An empty category after refresh sets page to 0.
                if (null != feed && null != feed.items
                        && 0 == feed.items.size()) {
                    this.page = 0; // 已到达列尾
                }
            }
            // Both branches end by clearing loading and sending message 0.
            loading = false;
            sendHandlerMessage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Reads "EXTRA_COMMENTNUM", defaulting to the current count, and only a larger value is
        // shown. Example: current 5, returned 6 gives "6". Missing data leaves size 0, so nothing
        // changes.
        case 1: {
            long size = 0L;
            if (data != null) {
                size = data.getLongExtra("EXTRA_COMMENTNUM",
                        comment.updatedAt);
            }
            if (size > comment.updatedAt) {
                comment.updatedAt = size;
                if (replyCountView != null) {
                    replyCountView.setText(Long.toString(comment.updatedAt));
                }
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_emailshare: { // 邮件
            AppUtils.sendEmail(getBaseContext(), "", "精彩分享", buildShareText(
                    false, false) + getShareFooter());
            popupWindow.dismiss();
            break;
        }
        case R.id.action_msgshare: { // 短信
            AppUtils.sendSms(getBaseContext(), "", buildShareText(false, false)
                    + getShareFooter());
            popupWindow.dismiss();
            break;
        }
        case R.id.action_wxshare: { // 微信
            if (AppUtils.isPackageInstalled(this, "com.tencent.mm")) {
                WXEntryActivity.shareText(this, comment.title + comment.url,
                        buildWeixinMessage("段子", "/坏笑"));
            } else {
                Toast.makeText(this, R.string.wxnotinstalled, Toast.LENGTH_SHORT).show();
            }
            popupWindow.dismiss();
            break;
        }
        case R.id.action_pyshare: {
            shareToPengyou(comment.title, comment.url, comment.url);
            popupWindow.dismiss();
            break;
        }
        case R.id.action_qqshare: {
            shareToQq(comment.title, comment.url, comment.url);
            popupWindow.dismiss();
            break;
        }
        case R.id.action_tcshare: {
            shareToTencentWeibo(comment.title, comment.url);
            popupWindow.dismiss();
            break;
        }
        case R.id.action_sinashare: { // 新浪
            shareToSinaWeibo(buildShareText(true, true), comment.url);
            popupWindow.dismiss();
            break;
        }
        case R.id.action_cpyshare:
            shareWithLink(buildShareText(true, true), comment.url);
            popupWindow.dismiss();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crosstalklist);
        
        if (!GarvaVelManager.settings.firstDialogShown && null == dialog) {
            showDialog(17);
        }
        // 注册广播组件
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.garvavel.forward.finish");
        registerReceiver(forwardReceiver, filter, RECEIVER_NOT_EXPORTED);
        // 初始化界面
        Intent intent = getIntent();
        feedId = intent.getLongExtra("Extra_FeedID", 2);
        feed = ((GarvaVelApplication) this.getApplication())
                .findCategoryById(feedId);
        page = feed.items.size() / 15;
        footerView = LayoutInflater.from(this).inflate(
                R.layout.listview_footer_view_item1, null);
        countText = (TextView) footerView.findViewById(R.id.footerText);
        // 初始化适配器
        listView = (PullToRefreshListView) findViewById(R.id.crossTalkList);
        listView.addFooterView(footerView);
        adapter = new CrossTalkListAdapter(this, feed, feedId);
        adapter.setClickListener(popupClickListener);
        listView.setAdapter(adapter);
        lastToken = DiskCache.readDateFile(11, feedId);
        listView.setLastUpdated(lastToken);
        // 添加加载更多
        footerView.setClickable(true);
        // Tapping the footer triggers load-more, and pulling down the list triggers refresh.
        footerView.setOnClickListener(new CrossTalkListLoadMoreListener(this));
        // 添加下拉刷新
        this.listView
                .setOnRefreshListener(new CrossTalkListLoadListener(this));
        // 添加类别标题数据
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText(feed.title);
        // 关闭按钮
        ImageView backView = (ImageView) findViewById(R.id.closeTitle);
        backView.setClickable(true);
        backView.setOnClickListener(new CrossTalkListCloseListener(this));

        initPopup();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 17: {
            dialog = createDialog();
            View diaLayout = getLayoutInflater().inflate(
                    R.layout.layout_first_dialog, null);
            dialog.setContentView(diaLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lps = window.getAttributes();
            lps.height = WindowManager.LayoutParams.FILL_PARENT;// 全屏
            lps.width = WindowManager.LayoutParams.FILL_PARENT;// 全屏
            lps.dimAmount = 0.5f;
            window.setAttributes(lps);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ImageView back = (ImageView) dialog.findViewById(R.id.imgViewLogo);
            back.setOnTouchListener(new CrossTalkListTouchListener(this));
            return dialog;
        }
        default:
            break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler == ownHandler) {
            handler = null;
        }
        adapter.release();
        feed = null;
        if (popupWindow != null && popupWindow.getContentView() == popupView) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupView = null;
        likeCountView = null;
        replyCountView = null;
        unregisterReceiver(forwardReceiver); // 注销接收器
        forwardReceiver = null;
        toast = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        isKeyDown = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isKeyDown) {
            isKeyDown = false;
            if (keyCode == 4) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    finish();
                }
            }
        }
        return true;
    }

}
