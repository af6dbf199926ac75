/*
 * Shows one article in a WebView with its title, source, time, comment count and like count, plus
 * popups for sharing and for reading settings. onCreate takes the article from one of three launch
 * paths: push extras, search extras, or an item of a category's list. It binds the article at once
 * when its cover already holds HTML, and otherwise requests it through GarvaVelManager. Network
 * callbacks post messages to mHandler, which onDestroy sets to null so that results arriving later
 * are dropped. Comment and login screens report back through onActivityResult. finishWithResult
 * then either opens the main screen or hands the list position back to the caller.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidservice.GoogleService;

import com.eldarex.adapter.CommentListAdapter2;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.common.AppUtils;
import com.mq.common.ScreenshotUtil;
import com.mq.settings.Settings;
import com.mq.settings.AppSettings;
import com.mq.data.CachedBitmap;
import com.mq.data.ItemGroup;
import com.mq.data.LabelInfo;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.ContentItem;
import com.mq.model.SeriesItem;
import com.mq.widget.SwitcherView2;

import java.util.ArrayList;
import java.util.Random;

public class MagazineContentActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Public switch that no code in this class reads.
     */
    public static boolean sEnabled = true;

    /**
     * 文章正文下载结束的广播
     */
    private final static int NEWMSG_TEXTARRIVED = 3;

    /**
     * One Toast shared by every instance, so a new message replaces the text of the one on screen
     * instead of queueing another.
     */
    private static Toast sToast = null;

    /**
     * Static popup shared across instances; it is built lazily in onClick and set to null in
     * onDestroy so the next instance builds its own.
     */
    private static PopupWindow sFontPanel = null;
 
    /**
     * Static like the font popup; dispatchTouchEvent and onKeyUp also check it, so any touch or
     * back press closes it first.
     */
    private static PopupWindow sSharePanel = null;

    /**
     * Four header colours; onCreate picks one at random for each opening.
     */
    private static int sBackgrounds[] = {R.color.holder_1, R.color.holder_2, R.color.holder_3, R.color.holder_4};

    /**
     * Taken lazily from GarvaVelManager.settings when the font panel is first built; the font
     * buttons do nothing while it is null.
     */
    Settings mSettings;

    /**
     * 内容来自
     */
    public int mSource = 0;

    /**
     * 是否打开过评论页
     */
    private boolean mCommented = false;

    /**
     * 文章标题
     */
    private TextView mTitleView = null;

    /**
     * 文章来自标签
     */
    private TextView mFromView = null;

    /**
     * 文章更新时间标签
     */
    private TextView mUpdateTimeView = null;

    /**
     * 文章内容WebView
     */
    WebView mWebView = null;

    /**
     * 已评论数标签
     */
    private TextView mCommentCountView = null;

    /**
     * 原网页地址
     */
    TextView mOriginalUrlButton = null;

    /**
     * 点赞数
     */
    private TextView mLikeCountView = null;

    /**
     * These three ids come from the list launch extras and are handed back unchanged by
     * finishWithResult so the caller can find the item again.
     */
    private int positionId;
    private int holderId;
    private int arrayListId;

    /**
     * 错误页面布局
     */
    LinearLayout mErrorLayout = null;

    /**
     * 重新加载提示
     */
    TextView mReloadView = null;

    /**
     * 外部容器
     */
    private FrameLayout mContentFrame = null;

    /**
     * 正文下载进度框
     */
    private LinearLayout mLoadingLayout = null;
    /**
     * The article being shown; onDestroy clears it only when it was built from extras, since list
     * articles belong to the category's items.
     */
    ContentItem mArticle = null;

    private View mFontPanelView = null;

    private TextView mFontSizeLabel = null;

    private View mSharePanelView = null;

    /**
     * Set on key-down so onKeyUp acts only on keys whose press reached this activity.
     */
    private boolean mKeyDown = false;

    private LinearLayout mWebContainer = null;


    /**
     * True when opened from a push; together with mIsStarted it decides whether leaving must start
     * MainActivity.
     */
    private boolean mIsPush = false;

    private boolean mIsSearch = false;

    private Toast mLikeToast = null;

    /**
     * Receives every callback result; null after onDestroy, and each callback checks for that
     * before posting.
     */
    Handler mHandler = null;

    private SwitcherView2 mSwitcherFirst = null, mSwitcherSecond = null, mSwitcherThird = null;

    /**
     * Screenshot captured on the first touch after the page has loaded, then used as the image in
     * the share actions; recycled in onDestroy.
     */
    private Bitmap mShareBitmap = null;

    /**
     * Set through markLoaded; it gates both the screenshot capture and updateCommentHint.
     */
    boolean mLoaded = false;

    private SeriesItem mCategory = null;

    /**
     * Snapshot of GarvaVelManager.foreground taken before super.onCreate, so it reflects whether
     * the app was already in the foreground when this screen opened.
     */
    private boolean mIsStarted = false;

    /**
     * 8000L is treated specially throughout: onCreate uses the first top-level item as the
     * category, the share panel relabels one entry, and the collect action skips the login check.
     */
    private long mCategoryId = 0;

    ArrayList mItems = new ArrayList();

    CommentListAdapter2 mAdapter = null;

    /**
     * 评论提示标签
     */
    TextView mCommentHint = null;

    /**
     * 评论按钮
     */
    private Button mCommentButton = null;

    /**
     * Compared against createdAt in updateCommentHint; only the checks below read it.
     */
    int mCommentLoadCount = 0;
    int mCommentPage = 1;

    /**
     * 广告容器
     */
    LinearLayout mAdContainer = null;

    private TextView mCollectView = null;

    /**
     * The handler is created in the constructor, so callbacks that arrive before onCreate finishes
     * already have somewhere to post.
     */
    public MagazineContentActivity() {
        super();
        if (mHandler == null) {
            mHandler = new MagazineContentHandler(this);
        }
    }

    /**
     * 释放并清空列表中的条目
     */
    static void releaseItems(ArrayList list) {
        // Every entry must be a CachedBitmap or the cast throws; each one is released before the
        // list is emptied so no bitmap is left referenced. A null list is ignored.
        if (list != null) {
            for (CachedBitmap item : (ArrayList<CachedBitmap>) list) {
                item.release();
            }
            list.clear();
        }
    }

    /**
     * Static setter so helper classes holding the activity can mark the page as loaded.
     */
    static void markLoaded(MagazineContentActivity activity) {
        activity.mLoaded = true;
    }

    @Override
    public final void onLoadFailed() {
        // Posts code 0 to the handler; the handler decides what to show.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /***
     * 收到评论列表结果
     *
     * @param obj
     *            评论组信息
     */
    @Override
    public final void onCommentResult(ItemGroup obj) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 86;
            msg.obj = obj;
            if (null != obj) {
                // Here createdAt acts as the comment count: it is raised to the group's timestamp
                // when that is larger. For example, 2 with a timestamp of 5 becomes 5, while a
                // timestamp of 1 leaves it at 2.
                if (obj.timestamp > mArticle.createdAt) {
                    mArticle.createdAt = obj.timestamp;
                }
            }
            mHandler.sendMessage(msg);
        } else if (obj != null) {
            // With no handler the result has no receiver, so the group is released here to free
            // what it holds.
            obj.release();
        }
    }

    /**
     * 显示Toast消息
     *
     * @param msg
     *            消息串
     */
    public final void showToast(String msg) {
        // The first call builds the Toast with this activity as its context; later calls only
        // change its text.
        if (null == sToast) {
            sToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }

    /**
     * 响应外部触屏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Captures at most once, and only after loading, so the shared image shows the rendered
        // article rather than the loading view.
        if (mShareBitmap == null && mLoaded) {
            mShareBitmap = ScreenshotUtil.captureScreen(this);
        }
        // A touch anywhere while the share panel is open only closes it; the event is consumed and
        // never reaches the views below.
        if (sSharePanel != null && sSharePanel.isShowing()) {
            sSharePanel.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /***
     * 获取到文章内容
     *
     * @param text
     *            文章内容
     */
    @Override
    public final void onTextReceived(String text) {
        if (mHandler != null) {
            // Empty or blank text is dropped, so the handler only ever receives usable content
            // under NEWMSG_TEXTARRIVED.
            if (text == null || AppUtils.isBlank(text)) {
                return;
            }
            Message msg = new Message();
            msg.what = NEWMSG_TEXTARRIVED;
            msg.obj = text;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onResultCleared(LabelInfo obj) {
        if (mHandler != null) {
            if (null != obj) {
                // Clears the label text only while this activity is still alive.
                obj.text = null;
            }
        }
    }

    @Override
    public final void onLikeResult(LabelInfo obj) {
        super.onLikeResult(obj);
        if (mHandler != null) {
            // Code 1 is treated as success. The cached entry under this category is read and, if
            // present, handed back to cachedById with category 8000L. Then 89 is posted; any other
            // code posts 90.
            if (obj.code == 1) {
                String data = GarvaVelManager.cachedById(null, 9, mCategoryId, mArticle.id);
                if (data != null) {
                    GarvaVelManager.cachedById(data, 9, 8000L, mArticle.id);
                }
                mHandler.sendEmptyMessage(89);
            } else {
                mHandler.sendEmptyMessage(90);
            }
        }
    }

    @Override
    public final void onCollectResult(LabelInfo obj) {
        super.onCollectResult(obj);
        if (mHandler != null) {
            // Same success test as likes: code 1 posts 91 and anything else posts 92.
            if (obj.code == 1) {
                mHandler.sendEmptyMessage(91);
            } else {
                mHandler.sendEmptyMessage(92);
            }
        }
    }

    /**
     * 构建待分享的文本
     *
     * @param withAppTag
     *            是否包含应用名标签
     * @return 待分享的文本
     */
    private String buildShareText(boolean withAppTag) {
        StringBuilder share = new StringBuilder();
        // With the tag and title T, author A, the result is "#" + app name + "T\n A "; without the
        // tag it starts at T. A null author is skipped, but the trailing space is still added.
        if (withAppTag) {
            share.append("#");
            share.append(getString(R.string.app_name));
            share.append("");
        }
        share.append(mArticle.title);
        share.append("\n ");
        if (mArticle.author != null) {
            share.append(mArticle.author);
        }
        share.append(" ");
        return share.toString();
    }

    final void bindArticleViews() {
        // Swaps the loading view for the content frame before filling it; blank titles and urls
        // leave the layout's default text in place.
        mLoadingLayout.setVisibility(View.GONE);
        mContentFrame.setVisibility(View.VISIBLE);
        if (!AppUtils.isBlank(mArticle.title)) {
            mTitleView.setText(mArticle.title);
        }
        if (!AppUtils.isBlank(mArticle.url)) {
            mFromView.setText(mArticle.url);
        }
        // Only a positive size is passed to formatTime and shown as the update time.
        if (!AppUtils.isBlank(mArticle.size+"")) {
            if (mArticle.size > 0) {
                String time = formatTime(mArticle.size);
                mUpdateTimeView.setText(time);
            }
        }
        // The cover field is rendered as an HTML string with no base URL, so relative links in it
        // cannot resolve against a site.
        mWebView.loadDataWithBaseURL(null, mArticle.cover, "text/html", "utf-8", null);
    }

    private void loadComments(long newsId) {
        // Looks for a cached result under key 9, this category and this id. If one is found, it is
        // dispatched as command 46 without network access; otherwise request 46 is queued with the
        // article's tag.
        String cached = GarvaVelManager.cachedById(null, 9, mCategoryId, newsId);
        if (!AppUtils.isBlank(cached)) {
            GarvaVelManager.dispatchCommand(cached, 46, this, mCategoryId);
        } else {
            GarvaVelManager.enqueueTask(new ApiRequest(46, mArticle.tag, this, 9, mCategoryId, newsId));
        }
    }

    /***
     * 按需加载评论
     */
    private void updateCommentHint() {
        // Requests the next comment page only when there are comments, fewer than 3 loads have
        // been counted, the count exceeds that number and the page has loaded. The hint is centred
        // as a loading message while the request runs.
        if (mArticle.createdAt > 0 && mCommentLoadCount < 3 && mArticle.createdAt > mCommentLoadCount && mLoaded) {
            mCommentHint.setVisibility(View.VISIBLE);
            mCommentHint.setGravity(Gravity.CENTER);
            mCommentHint.setText(R.string.recent_loading_comments);
            requestCommentPage(mArticle.id, mCommentPage);
        }
    }

    private void requestArticleOp(long id) {
        // Shows the shared Toast with an empty string, then queues request 50 for this article id.
        showToast("");
        GarvaVelManager.enqueueTask(new ApiRequest(50, ApiJson.buildGetByIdParams(id), this));
    }

    /**
     * 显示/隐藏评论数
     */
    final void updateCommentCount() {
        // createdAt is shown as the comment count. The comment button appears only above 3, and
        // nothing here hides it again once shown.
        if (mArticle.createdAt != 0) {
            mCommentCountView.setVisibility(View.VISIBLE);
            mCommentCountView.setText(mArticle.createdAt + "");
            mCommentHint.setGravity(Gravity.LEFT);
            mCommentHint.setText(R.string.content_comments_activity);
           if(mArticle.createdAt>3){
            	mCommentButton.setVisibility(View.VISIBLE);
            }
        } else {
            mCommentCountView.setVisibility(View.INVISIBLE);
            mCommentHint.setText(R.string.content_comments_activity2);
        }
    }

    private void updateLikeCount() {
        if (mLikeCountView != null) {
            // updatedAt is shown as the like count and hidden while it is 0 or negative.
            if (mArticle.updatedAt > 0) {
                mLikeCountView.setVisibility(View.VISIBLE);
                mLikeCountView.setText(Long.toString(mArticle.updatedAt));
            } else {
                mLikeCountView.setVisibility(View.GONE);
            }
        }
    }

    private void finishWithResult() {
        AppUtils.doNothing();
        // Checked first: a push that started the app opens MainActivity and returns no result,
        // whatever the source.
        if (mIsPush && !mIsStarted) {// opened from a push while the app was not running, so open the main screen
            AppUtils.doNothing();
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.putExtra("Extra_Push", true);
            startActivity(intent);
        } else if (mSource == 100) {
            // For a list launch, a result is returned only if the user opened comments or liked.
            // Otherwise the caller receives the default canceled result.
            if (mCommented || mArticle.locked) {
                Intent intent = new Intent();
                intent.putExtra("Extra_PositionId", positionId);
                intent.putExtra("Extra_HolderId", holderId);
                intent.putExtra("Extra_ArrayListId", arrayListId);
                String result = "result ArticleContentActivity==p:" + positionId + "" + holderId + "" + arrayListId;
                AppUtils.doNothing();
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    public void Reload(View view) {
        AppUtils.doNothing();
        // Repeats the same lookup or request that onCreate makes when the article has no content,
        // and hides the error layout while it runs.
        loadComments(mArticle.id);
        mErrorLayout.setVisibility(View.GONE);
        mReloadView.setVisibility(View.VISIBLE);

    }

    public final void requestCommentPage(long articleid, int page) {
        // Queues request 47 with the article id, the page and fixed extra arguments; the result
        // comes back through the activity's callbacks.
        GarvaVelManager.enqueueTask(new ApiRequest(47, ApiJson.buildPagedIdParams(articleid, page, 3, 0L), this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the comment screen: the count is only ever raised, never lowered. For
            // example, with createdAt at 5, a returned 7 updates the views and a returned 4 is
            // ignored; with no data the count stays as it is.
            case 1: {
                long count = 0L;
                if (data != null) {
                    count = data.getLongExtra("EXTRA_COMMENTNUM", mArticle.createdAt);
                }
                if (count > mArticle.createdAt) {
                    mArticle.createdAt = count;
                    updateCommentCount();
                    updateCommentHint();
                }
                break;
            }
            case 2:
                if (RESULT_OK == resultCode) {
                    // A successful return adds one comment to the local count without a new
                    // request.
                    mArticle.createdAt += 1L;
                    updateCommentHint();
                }
                break;
            case 3:
                // Returning from login, whatever the result code: the pending collect request is
                // sent only if the user is now logged in.
                if (GarvaVelManager.getUser().loggedIn) {
                    requestArticleOp(mArticle.id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.magazine_content_footer:
                // The footer opens the comment screen only when there are no comments yet (break
                // falls through to the code after the switch); with comments it does nothing.
                if (mArticle.createdAt <= 0L) {
                    break;
                }
                return;
            case R.id.magazine_content_add_comment: {
                Intent intent = new Intent(getBaseContext(), MagazineCommentActivity.class);
                intent.putExtra("Extra_NewsId", mArticle.id);
                intent.putExtra("Extra_ArrayListId", arrayListId);
                startActivity(intent);
                return;
            }
            case R.id.content_original_url: {
                // The author field holds the original page URL here; it is opened only when
                // non-blank and accepted by URLUtil.isValidUrl.
                String url = mArticle.author;
                if (!AppUtils.isBlank(url) && URLUtil.isValidUrl(url)) {
                    Intent intent = new Intent();
                    intent.setClass(this, WebActivity.class);
                    intent.putExtra("KEY_WEBURL", url);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
            }
            case 2131165268:
                finishWithResult();
                return;
            case 2131165269:
                // locked marks the article as liked. The like count is raised and shown before the
                // server answers, and later taps are ignored. finishWithResult also reads this
                // flag.
                if (!mArticle.locked) {
                    mArticle.locked = true;
                    mLikeToast = new Toast(getBaseContext());
                    ImageView likeImage = new ImageView(getBaseContext());
                    likeImage.setImageResource(2130837723);
                    mLikeToast.setView(likeImage);
                    mLikeToast.setDuration(Toast.LENGTH_SHORT);
                    mLikeToast.setGravity(Gravity.CENTER, 0, 0);
                    mLikeToast.show();
                    mArticle.updatedAt += 1L;
                    updateLikeCount();
                    long articleId = mArticle.id;
                    GarvaVelManager.enqueueTask(new ApiRequest(49, ApiJson.buildQueryByIdParams(articleId), this));
                }
                com.c.a.a_2.a("", "");
                return;
            case 2131165271:
                // 分享面板
                if (sSharePanel == null || mSharePanelView == null) {
                    mSharePanelView = getLayoutInflater().inflate(2130903212, null);
                    sSharePanel = new PopupWindow(mSharePanelView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    sSharePanel.setOutsideTouchable(false);
                    ((LinearLayout) mSharePanelView.findViewById(2131165957)).setOnClickListener(this);
                    ((LinearLayout) mSharePanelView.findViewById(2131165956)).setOnClickListener(this);
                    ((LinearLayout) mSharePanelView.findViewById(2131165950)).setOnClickListener(this);
                    ((LinearLayout) mSharePanelView.findViewById(2131165951)).setOnClickListener(this);
                    ((LinearLayout) mSharePanelView.findViewById(2131165952)).setOnClickListener(this);
                    ((LinearLayout) mSharePanelView.findViewById(2131165953)).setOnClickListener(this);
                    ((LinearLayout) mSharePanelView.findViewById(2131165954)).setOnClickListener(this);
                    ((LinearLayout) mSharePanelView.findViewById(2131165955)).setOnClickListener(this);
                    ((LinearLayout) mSharePanelView.findViewById(2131165958)).setOnClickListener(this);
                    // In category 8000L one entry of the panel gets a different label.
                    if (mCategoryId == 8000L) {
                        mCollectView = (TextView) mSharePanelView.findViewById(2131165959);
                        mCollectView.setText(2131361992);
                    }
                }
                // The same button both opens and closes the panel, anchored to the bottom with a
                // fixed vertical offset.
                if (sSharePanel.isShowing()) {
                    sSharePanel.dismiss();
                } else {
                    sSharePanel.setAnimationStyle(android.R.style.Animation_InputMethod);
                    sSharePanel.showAtLocation((View) findViewById(2131165251), Gravity.BOTTOM, 0,
                            getResources().getDimensionPixelSize(2131296258));
                }
                com.c.a.a_2.a("", "");
                return;
            case 2131165273:
                // This button breaks out of the switch and so opens the comment screen for a
                // result.
                break;
            case 2131165274:
                // 字体设置面板
                if ((sFontPanel == null || mFontPanelView == null) && mFontPanelView == null) {
                    mFontPanelView = getLayoutInflater().inflate(2130903191, null);
                    if (sFontPanel == null) {
                        sFontPanel = new PopupWindow(mFontPanelView, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    sFontPanel.setOutsideTouchable(false);
                    if (mSettings == null) {
                        mSettings = GarvaVelManager.settings;
                    }
                    ((Button) mFontPanelView.findViewById(2131165849)).setOnClickListener(this);
                    ((Button) mFontPanelView.findViewById(2131165850)).setOnClickListener(this);
                    mFontSizeLabel = (TextView) mFontPanelView.findViewById(2131165851);
                    mSwitcherFirst = (SwitcherView2) mFontPanelView.findViewById(2131165853);
                    mSwitcherFirst.setOnSwitchListener(new MagazineContentKeepScreenOnListener(this));
                    mSwitcherSecond = (SwitcherView2) mFontPanelView.findViewById(2131165855);
                    mSwitcherSecond.setOnSwitchListener(new MagazineContentSecondToggleListener(this));
                    mSwitcherThird = (SwitcherView2) mFontPanelView.findViewById(2131165857);
                    mSwitcherThird.setOnSwitchListener(new MagazineContentThirdToggleListener(this));
                    // Loads the current font size and the three switch states into the panel so it
                    // starts from the saved settings.
                    if (mSettings != null) {
                        mFontSizeLabel.setText(getString(2131361943) + mSettings.fontSize + "");
                        mSwitcherFirst.setState(mSettings.keepScreenOn);
                        mSwitcherSecond.setState(mSettings.finishOnDoubleTap);
                        mSwitcherThird.setState(mSettings.autoUpdateCover);
                    }
                }
                if (sFontPanel.isShowing()) {
                    sFontPanel.dismiss();
                    return;
                }
                sFontPanel.setAnimationStyle(android.R.style.Animation_InputMethod);
                sFontPanel.showAtLocation((View) findViewById(2131165251), Gravity.BOTTOM, 0,
                        getResources().getDimensionPixelSize(2131296258));
                return;
            case 2131165849:
                // Steps down by 2 and stops once the size is 16 or less. For example, 18 becomes
                // 16, and the next tap does nothing. The WebView and the label update at once and
                // the settings are saved.
                if (mSettings != null && mSettings.fontSize > 16) {
                    mSettings.fontSize -= 2;
                    mWebView.getSettings().setDefaultFontSize(mSettings.fontSize);
                    mFontSizeLabel.setText(getString(2131361943) + mSettings.fontSize + "");
                    AppSettings.saveSettings(getBaseContext());
                }
                return;
            case 2131165850:
                // Steps up by 2 while below 30, so an even size stops at 30 (for example 28
                // becomes 30).
                if (mSettings != null && mSettings.fontSize < 30) {
                    mSettings.fontSize += 2;
                    mWebView.getSettings().setDefaultFontSize(mSettings.fontSize);
                    mFontSizeLabel.setText(getString(2131361943) + mSettings.fontSize + "");
                    AppSettings.saveSettings(getBaseContext());
                }
                return;
            case 2131165950:
                // The image is mShareBitmap, which is still null if no touch occurred after
                // loading.
                shareWithImage(buildShareText(true), mShareBitmap);
                sSharePanel.dismiss();
                return;
            case 2131165951:
                postWithImage(buildShareText(true), mShareBitmap);
                sSharePanel.dismiss();
                return;
            case 2131165952:
                // Shares through WXEntryActivity only when the required package is installed;
                // otherwise a Toast is shown. The panel closes either way.
                if (AppUtils.isPackageInstalled(this, "com.tencent.mm")) {
                    WXEntryActivity.shareWebpage(this, mArticle.title, getShareSuffix("", ""),
                            mArticle.author, mShareBitmap);
                } else {
                    Toast.makeText(this, 2131362023, Toast.LENGTH_SHORT).show();
                }
                sSharePanel.dismiss();
                return;
            case 2131165953:
                shareLink(mArticle.title, mArticle.author, mArticle.image);
                sSharePanel.dismiss();
                return;
            case 2131165954:
                postLink(mArticle.title, mArticle.author, mArticle.image);
                sSharePanel.dismiss();
                return;
            case 2131165955:
                sendLink(mArticle.title, mArticle.author, mArticle.image);
                sSharePanel.dismiss();
                return;
            case 2131165956:
                // SMS and email share the text without the app tag, followed by getShareSuffix.
                AppUtils.sendSms(getBaseContext(), "", buildShareText(false) + getShareSuffix("", ""));
                sSharePanel.dismiss();
                return;
            case 2131165957:
                AppUtils.sendEmail(getBaseContext(), "", "", buildShareText(false) + getShareSuffix("", ""));
                sSharePanel.dismiss();
                return;
            case 2131165958: {
                sSharePanel.dismiss();
                // Outside category 8000L, collecting needs a logged-in user. Otherwise login opens
                // for request 3, and onActivityResult retries the request after it returns.
                // Category 8000L sends request 51 directly.
                if (mCategoryId != 8000L) {
                    if (GarvaVelManager.getUser().loggedIn) {
                        requestArticleOp(mArticle.id);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("KEY_REQ_RESULT", true);
                    startActivityForResult(intent, 3);
                    return;
                }
                long articleId = mArticle.id;
                showToast("");
                GarvaVelManager.enqueueTask(new ApiRequest(51, ApiJson.buildGetByIdParams(articleId), this));
                return;
            }
            default:
                return;
        }
        // Reached only from the footer with no comments and from the button that breaks out of the
        // switch. It marks that comments were opened so finishWithResult returns the list
        // position.
        mCommented = true;
        Intent intent = new Intent(getBaseContext(), MagazineCommentActivity.class);
        intent.putExtra("Extra_NewsId", mArticle.id);
        startActivityForResult(intent, 1);
        com.c.a.a_2.a("", "");
    }

    /**
     * 构建界面元素
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value reflects app state from before this screen
        // started.
        mIsStarted = GarvaVelManager.foreground;
        super.onCreate(savedInstanceState);
        Intent extra = getIntent();
        mIsPush = extra.getBooleanExtra("Extra_Push", false);
        String dd = "mIsStart:" + mIsStarted + "mIsPushNews:" + mIsPush;
        AppUtils.doNothing();
        // A push builds a fresh article from extras and reports the click. Extra_UpdateTime must
        // be numeric, or Long.parseLong throws.
        if (mIsPush) {
            mArticle = new ContentItem();
            mArticle.title = extra.getStringExtra("Extra_Title");
            mArticle.url = extra.getStringExtra("Extra_From");
            String can = extra.getStringExtra("Extra_UpdateTime");
            if (!AppUtils.isBlank(can)) {
                mArticle.size = Long.parseLong(can);
            }
            mArticle.cover = extra.getStringExtra("Extra_Content");
            mArticle.author = extra.getStringExtra("Extra_OrinalUrl");
            mArticle.tag = extra.getStringExtra("Extra_ContentUrl");
            GoogleService.reportPushClick(extra.getLongExtra("Extra_MsgId", 0L), extra.getIntExtra("Extra_MsgType", 0));
        } else {
            mIsSearch = extra.getBooleanExtra("Extra_IsSearch", false);
            // Search launches also build the article from extras, adding the category, the id and
            // the like count.
            if (mIsSearch) {
                mArticle = new ContentItem();
                mCategoryId = extra.getLongExtra("Extra_CategoryId", 0L);
                mArticle.id = extra.getLongExtra("Extra_NewsId", 0L);
                mArticle.title = extra.getStringExtra("Extra_Title");
                mArticle.url = extra.getStringExtra("Extra_From");
                mArticle.updatedAt = extra.getLongExtra("Extra_likeTimes", 0);
                String can = extra.getStringExtra("Extra_UpdateTime");
                if (!AppUtils.isBlank(can)) {
                    mArticle.size = Long.parseLong(can);
                }
                mArticle.cover = extra.getStringExtra("Extra_Content");
                mArticle.tag = extra.getStringExtra("Extra_ContentUrl");
            } else {
                mCategoryId = extra.getLongExtra("Extra_CategoryId", 0);
                if (mCategoryId == 8000L) {
                    mCategory = ((GarvaVelApplication) getApplication()).getFirstTopLevelItem();
                } else {
                    mCategory = ((GarvaVelApplication) getApplication()).findFolderById(mCategoryId);
                }
                arrayListId = extra.getIntExtra("Extra_ArrayListId", 0);
                // List launches share the category's own item at Extra_ArrayListId, so changes to
                // likes and counts show up in the list. A missing category or a bad index throws
                // here.
                mArticle = (ContentItem) mCategory.items.get(arrayListId);
                positionId = extra.getIntExtra("Extra_PositionId", -1);
                holderId = extra.getIntExtra("Extra_HolderId", -1);
                // 100 marks a list launch; finishWithResult returns a result only in this case.
                mSource = 100;
            }
        }

        setContentView(R.layout.magazine_content_activity);
        mErrorLayout = (LinearLayout) findViewById(2131165256);
        mReloadView = (TextView) findViewById(2131165255);
        mLoadingLayout = (LinearLayout) findViewById(2131165254);
        mContentFrame = (FrameLayout) findViewById(R.id.content_layout);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.magazine_content_header_view);
        // Seeded with the current time; nextInt over the array length gives an index from 0 to 3.
        int random = new Random(System.currentTimeMillis()).nextInt(sBackgrounds.length);
        header.setBackgroundResource(sBackgrounds[random]);

        mTitleView = (TextView) findViewById(R.id.content_title);
        mFromView = (TextView) findViewById(R.id.content_from);
        mUpdateTimeView = (TextView) findViewById(R.id.content_updatetime);

        mWebContainer = (LinearLayout) findViewById(R.id.magazine_content_webview_container);
        mWebView = (WebView) findViewById(R.id.magazine_content_webview);
        mCommentCountView = (TextView) findViewById(R.id.comment_count_view);
        mOriginalUrlButton = (TextView) findViewById(R.id.content_original_url);
        mOriginalUrlButton.setVisibility(View.INVISIBLE);
        mOriginalUrlButton.setOnClickListener(this);
        mLikeCountView = (TextView) findViewById(R.id.magazine_content_like_count_view);
        updateLikeCount();
        ((ImageButton) findViewById(2131165268)).setOnClickListener(this);
        ((ImageButton) findViewById(2131165269)).setOnClickListener(this);
        ((ImageButton) findViewById(2131165271)).setOnClickListener(this);
        ((ImageButton) findViewById(2131165273)).setOnClickListener(this);
        ((ImageButton) findViewById(2131165274)).setOnClickListener(this);

        mWebView.setBackgroundColor(0xffffffff);
        WebSettings ws = mWebView.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setSupportZoom(true);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        ws.setJavaScriptEnabled(true);
        // Images follow GarvaVelManager.mayLoadImages, but network image fetching is blocked
        // outright below.
        ws.setAllowFileAccess(false);
        mWebView.setWebChromeClient(mChromeClient);
        if (GarvaVelManager.mayLoadImages()) {
            ws.setLoadsImagesAutomatically(true);
        } else {
            ws.setLoadsImagesAutomatically(false);
        }
        ws.setDefaultFontSize(GarvaVelManager.settings.fontSize);
        ws.setBlockNetworkImage(true);
        mWebView.setWebViewClient(new MagazineContentWebViewClient(this));

        // Content already present (push or search with HTML) is shown at once; otherwise the
        // lookup or request fills it later.
        if (!AppUtils.isBlank(mArticle.cover)) {
            bindArticleViews();
        } else {
            loadComments(mArticle.id);

        }
        onContentViewReady();
        // The comment views are looked up before updateCommentCount, which writes to both of them.
        mCommentHint = (TextView) findViewById(R.id.comments_hint);
        mCommentButton = (Button) findViewById(R.id.magazine_content_add_comment);
        mCommentButton.setOnClickListener(this);
        updateCommentCount();

        mCommentPage = 1;
        ((FrameLayout) findViewById(R.id.magazine_content_footer)).setOnClickListener(this);
        mAdContainer = (LinearLayout) findViewById(R.id.adwhirl_layout);
    }

    @Override
    public void onDestroy() {
        // Nulling the handler first makes callbacks arriving during or after teardown return
        // without posting.
        super.onDestroy();

        mHandler = null;
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.freeMemory();
            mWebView.clearView();
            mWebView.destroyDrawingCache();
            mWebView.setFocusable(true);
            mWebView.clearHistory();
            // The WebView is detached from its container before destroy, then nulled so later
            // calls skip it.
            mWebContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // Share window
        if (sSharePanel != null && sSharePanel.isShowing())
            sSharePanel.dismiss();
        // The static popups are cleared so the next instance rebuilds them with its own views and
        // listeners.
        sSharePanel = null;
        mSharePanelView = null;

        // Web view
        mWebView = null;

        // Article view
        if (mIsPush || mIsSearch) {
            mIsPush = false;
            mIsSearch = false;
            mArticle.clear();
        }

        mArticle = null;
        mTitleView = null;
        mFromView = null;
        mUpdateTimeView = null;
        mCommentCountView = null;
        mErrorLayout = null;
        mReloadView = null;
        mContentFrame = null;
        mLoadingLayout = null;
        mWebContainer = null;

        // Like view
        if (mLikeToast != null) {
            mLikeToast.cancel();
            // Any bitmap behind the like Toast view is recycled before the view is dropped.
            Drawable d = mLikeToast.getView().getBackground();
            if (d instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) d).getBitmap();
                if (bmp != null)
                    AppUtils.recycleBitmap(bmp);
            }
            mLikeToast.setView(null);
            mLikeToast = null;
        }

        // Font view
        mFontPanelView = null;
        sFontPanel = null;
        mFontSizeLabel = null;
        if (mSwitcherFirst != null)
            mSwitcherFirst.release();
        if (mSwitcherSecond != null)
            mSwitcherSecond.release();
        if (mSwitcherThird != null)
            mSwitcherThird.release();
        mSwitcherFirst = null;
        mSwitcherSecond = null;
        mSwitcherThird = null;
        AppUtils.recycleBitmap(mShareBitmap);
        mShareBitmap = null;
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        if(mAdContainer != null){
        	mAdContainer.removeAllViews();
        	mAdContainer = null;
        }
        mItems = null;
        mCollectView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks that the press reached this activity before the default handling runs.
        mKeyDown = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Without a matching key-down, the release is ignored.
        if (mKeyDown) {
            mKeyDown = false;

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back closes the share panel first, then the font panel, and leaves the
                    // screen only when neither is showing.
                    if (sSharePanel != null && sSharePanel.isShowing())
                        sSharePanel.dismiss();
                    else if (sFontPanel != null && sFontPanel.isShowing())
                        sFontPanel.dismiss();
                    else {
                        finishWithResult();
                    }
                    break;
            }
        }
        // Every key-up is reported as handled, including keys other than back.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the comment count views each time the screen returns to the foreground.
        updateCommentCount();
    }

    /**
     * Field initialisers run before the constructor body, so this client exists before onCreate
     * sets it on the WebView.
     */
    private WebChromeClient mChromeClient = new MagazineContentChromeClient(this);


}
