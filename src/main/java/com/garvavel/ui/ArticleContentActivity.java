/*
 * Shows one article: title, source, time, an HTML body in a WebView, like and comment counts, a
 * comment hint, and bottom popups for sharing and font settings. onCreate takes the article from
 * push extras, from search extras, or from an application-held list at Extra_ArrayListId. It then
 * renders the body through showArticle if it is present, or fetches it through loadArticle.
 * Requests go through GarvaVelManager.enqueueTask with this activity as the callback, and the
 * callbacks forward results to handler as Message codes only until onDestroy clears handler. The
 * comment count lives in article.createdAt and the like count in article.updatedAt.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import androidservice.GoogleService;

import com.tracking.stats.Analytics;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.eldarex.adapter.CommentListAdapter2;
import com.mq.common.AppUtils;
import com.mq.common.ScreenshotUtil;
import com.mq.data.ItemGroup;
import com.mq.data.LabelInfo;
import com.mq.data.CachedBitmap;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.mq.model.ContentItem;
import com.mq.model.SeriesItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.settings.AppSettings;
import com.mq.settings.Settings;
import com.mq.widget.SwitcherView2;

import java.util.ArrayList;
import java.util.Random;

public class ArticleContentActivity extends CommonActivity implements View.OnClickListener {

    public static boolean isActive = true;
    /**
     * Shared by every instance so repeated showToast calls replace the text of one toast instead
     * of stacking new ones; onDestroy drops it.
     */
    private static Toast sToast = null;
    /**
     * Both popups are static, so they outlive the activity that built them; onDestroy dismisses
     * the share popup and nulls both references.
     */
    private static PopupWindow fontPopup = null;
    private static PopupWindow sharePopup = null;
    /**
     * Set to 100 only when the article comes from the shared list; exitPage then reports the
     * item's position back to the caller.
     */
    public int sourceType = 0;
    ContentItem article = null;
    TextView linkView = null;
    /**
     * Set when the comment page is opened through btn_comment or commenttext; together with
     * article.locked it makes exitPage return a result.
     */
    private boolean commentRequested = false;
    /**
     * positionId and holderId come from the intent (default -1) and are only echoed back in
     * exitPage's result intent.
     */
    private int holderId;
    private int positionId;
    private TextView titleView = null;
    private TextView sourceView = null;
    private TextView timeView = null;
    /* Web view display related variables */
    WebView contentWebView = null;
    private TextView commentCountView = null;
    private TextView likeCountView = null;
    LinearLayout retryLayout = null;
    TextView retryView = null;
    private FrameLayout contentContainer = null;
    private LinearLayout placeholderLayout = null;
    private View fontPopupView = null;
    private TextView fontSizeLabel = null;
    private View shareView = null;
    /**
     * Pairs onKeyDown with onKeyUp, so a key-up whose key-down this activity never received is
     * ignored.
     */
    private boolean keyPressed = false;
    private LinearLayout webContainer = null;
    /**
     * isPushNews and isSearch mark an article built here from intent extras; only such an article
     * is cleared in onDestroy, because the list-backed one stays in the shared list.
     */
    private boolean isPushNews = false;
    private boolean isSearch = false;
    private Toast likeToast = null;

    /**
     * Created in the constructor; onDestroy sets it to null, and every request callback checks it
     * before posting.
     */
    Handler handler = null;
    private SwitcherView2 fontSwitcher = null;
    private SwitcherView2 lineSwitcher = null;
    private SwitcherView2 colorSwitcher = null;
    /**
     * Captured once, on the first touch after afterPageLoaded, and handed to the share calls; it
     * stays null if no touch has happened since the page loaded.
     */
    private Bitmap screenshot = null;
    /**
     * Gates both the lazy screenshot in dispatchTouchEvent and the comment request in
     * updateCommentHint.
     */
    boolean commentRetryReady = false;

    /**
     * Index of the article inside newsList.items; it is returned to the caller by exitPage.
     */
    private int arrayListIndex;
    private SeriesItem newsList = null;
    Settings settings;

    private boolean isStarted = false;

    /**
     * Stays 0 for push articles; the value 8000 selects the top-level list in onCreate, the
     * delete-favorite label and request 18 for the favorite button.
     */
    private long categoryId = 0L;

    /**
     * onCreate picks one of these at random for both the header bar and the source label.
     */
    private static final int[] headerColors = {
            Color.parseColor("#0F80CE"), Color.parseColor("#C0392B"),
            Color.parseColor("#11A228"), Color.parseColor("#6C5FD6")
    };

    ArrayList callbacks = new ArrayList();
    CommentListAdapter2 adapter = null;
    TextView commentHintView = null;
    private Button moreCommentsButton = null;
    /**
     * updateCommentHint asks for comments only while this is below 3 and below article.createdAt.
     */
    int commentLoadCount = 0;
    /**
     * Page number passed to requestComments; onCreate resets it to 1.
     */
    int commentPage = 1;
    LinearLayout commentSection = null;

    private TextView favoriteLabel = null;

    private WebChromeClient chromeClient = new ArticleContentChromeClient(this);

    /**
     * The handler exists from construction and is the only route from request callbacks to the UI
     * until onDestroy clears it.
     */
    public ArticleContentActivity() {
        handler = new ArticleContentHandler(this);
    }

    /** The page has finished loading: comments may now be requested and the screen captured. */
    final void afterPageLoaded() {
        // Nothing in this class resets the flag, so after the first load every later touch and
        // comment-count change may act on it.
        commentRetryReady = true;
    }

    /**
     * Releases every entry of the list and empties it.
     */
    static void releaseItems(ArrayList list) {
        // A null list is ignored. Each element is cast to CachedBitmap, so any other element type
        // throws ClassCastException. The list is emptied after release, so a second call does
        // nothing.
        if (list != null) {
            for (CachedBitmap entry : (ArrayList<CachedBitmap>) list) {
                entry.release();
            }
            list.clear();
        }
    }

    /**
     * Example: with includeHashTag true, title "A" and author "B", the result is "#" +
     * article_hint + "A\n B "; with a null author it ends in "\n  ".
     */
    private String buildShareText(boolean includeHashTag) {
        final StringBuilder shareText = new StringBuilder();
        if (includeHashTag) {
            shareText.append("#");
            shareText.append(getString(R.string.article_hint));
            shareText.append("");
        }
        // A null title is appended as the text "null" by StringBuilder.
        shareText.append(article.title);
        shareText.append("\n ");
        if (article.author != null) {
            shareText.append(article.author);
        }
        shareText.append(" ");

        return shareText.toString();
    }

    /**
     * Needs the views bound in onCreate; blank title or url leaves the layout's default text in
     * place.
     */
    final void showArticle() {
        /* Hide placeholder view and show content view */
        placeholderLayout.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);

        // Set article title.
        if (!AppUtils.isBlank(article.title)) {
            titleView.setText(article.title);
        }

        // Set article source.
        if (!AppUtils.isBlank(article.url)) {
            sourceView.setText(article.url);
        }

        // Set publication time of the article.
        String time = article.size + "";
        // The string built from a long is never blank, so only size > 0 decides; a size of 0
        // leaves timeView untouched, and a positive size is rendered through formatTime.
        if (!AppUtils.isBlank(time) && article.size > 0L) {
            long published = article.size;
            time = formatTime(published);
            timeView.setText(time);
        }

        // Render article content on web view.
        contentWebView.loadDataWithBaseURL(null, article.cover, "text/html", "utf-8", null);
    }

    /**
     * Request 17 carries only the article id; the favorite button calls this when the user is
     * logged in, and onActivityResult calls it after a successful login.
     */
    private void requestArticle(long resourceId) {
        showToast("");
        GarvaVelManager.enqueueTask(new ApiRequest(
                17, ApiJson.buildIdParams(resourceId), this));
    }

    private void updateCommentHint() {
        // All four conditions must hold. Example: createdAt 5, commentLoadCount 0, page loaded, so
        // the section is hidden, a centred loading hint is shown and page commentPage is
        // requested. With createdAt 2 and commentLoadCount 2 nothing happens, because 2 > 2 is
        // false.
        if (article.createdAt > 0 && commentLoadCount < 3 && article.createdAt > commentLoadCount && commentRetryReady) {
            commentSection.setVisibility(View.GONE);
            commentHintView.setVisibility(View.VISIBLE);
            commentHintView.setGravity(Gravity.CENTER);
            commentHintView.setText(R.string.comment_loading);
            requestComments(article.id, commentPage);
        }
    }

    /**
     * 加载文章内容
     *
     * @param newsId
     */
    private void loadArticle(long newsId) {
        // The lookup passes null as the first argument; a non-blank result is dispatched with code
        // 7, the same code as the network request below, so no request is made.
        String cachedText = GarvaVelManager.cachedById(null, 1, categoryId, newsId);
        if (!AppUtils.isBlank(cachedText)) {
            AppUtils.log();
            GarvaVelManager.dispatchCommand(cachedText, 7, this, categoryId);
        } else {
            ApiRequest request = null;
            // tag is filled only on the search path (Extra_ContentUrl) and is sent as given;
            // otherwise the parameters are built from the id, using a constructor that takes an
            // extra 0 argument.
            if (!AppUtils.isBlank(article.tag)) {
                AppUtils.log();
                request = new ApiRequest(7, article.tag, this, 1, categoryId, newsId);
            } else {
                AppUtils.log();
                request = new ApiRequest(7,
                        ApiJson.buildNewsParams(newsId), this, 1, categoryId, 0, newsId);
            }
            GarvaVelManager.enqueueTask(request);
        }
    }

    /**
     * Runs from onCreate, onResume and after the comment page returns. It must follow the lookups
     * of commentHintView and moreCommentsButton.
     */
    final void updateCommentCount() {
        if (article.createdAt != 0L) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(article.createdAt + "");
            commentHintView.setGravity(Gravity.LEFT);
            commentHintView.setText(R.string.comment_none);
            // More than 3 comments shows the more button; 3 matches the count passed to
            // buildPagedIdParams in requestComments. Nothing here hides the button again.
            if (article.createdAt > 3) {
                moreCommentsButton.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the count's space in the layout when there are no
            // comments.
            commentCountView.setVisibility(View.INVISIBLE);
            commentHintView.setText(R.string.comment_notice);
        }
    }

    /**
     * 显示喜欢点击次数
     */
    private void updateLikeCount() {
        // A like count of 0 or less hides the label entirely.
        if (likeCountView != null) {
            if (article.updatedAt > 0L) {
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setText(Long.toString(article.updatedAt));
            } else {
                likeCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Exit the article content page.
     */
    private void exitPage() {
        Intent intent = null;

        AppUtils.log();
        // A pushed article opened while GarvaVelManager.foreground was false at creation starts
        // MainActivity with Extra_Push before finishing, so leaving it lands on the main screen.
        if (isPushNews && (!isStarted)) {
            // If this activity is to be displayed for pushed article,
            // start MainActivity first.
            AppUtils.log();
            intent = new Intent(getBaseContext(), MainActivity.class);
            intent.putExtra("Extra_Push", true);
            startActivity(intent);
        } else if (this.sourceType == 100 && (commentRequested || article.locked)) {
            intent = new Intent();
            intent.putExtra("Extra_PositionId", positionId);
            intent.putExtra("Extra_HolderId", holderId);
            intent.putExtra("Extra_ArrayListId", arrayListIndex);

            String str = "result ArticleContentActivity==p:" + positionId + "" + holderId + "" + arrayListIndex;
            AppUtils.log();

            setResult(RESULT_OK, intent);
        }

        // Every branch ends here, so the activity always finishes.
        finish();
    }

    /**
     * Retries the fetch for the current article and swaps the retry layout for the placeholder
     * retry text.
     */
    public void Reload(View v) {
        AppUtils.log();
        loadArticle(article.id);
        retryLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    public final void requestComments(long resourceId, int page) {
        // Request 14 asks for the given page of comments for resourceId, with 3 and 0L as the
        // remaining paging arguments.
        GarvaVelManager.enqueueTask(new ApiRequest(14,
                ApiJson.buildPagedIdParams(resourceId, page, 3, 0L), this));
    }

    @Override
    public final void onCommentUpdate(ItemGroup commentGroup) {
        // Main worker hander is still working.
        if (handler != null) {
            Message m = new Message();
            m.what = 86;
            m.obj = commentGroup;

            // The stored comment count only grows: a larger group timestamp raises
            // article.createdAt before message 86 is posted.
            if (commentGroup != null && commentGroup.timestamp > article.createdAt) {
                article.createdAt = commentGroup.timestamp;
            }

            handler.sendMessage(m);
        } else {
            // Release ItemGroup object.
            if (commentGroup != null) {
                // After onDestroy no handler will consume the group, so it is released here
                // instead.
                commentGroup.release();
            }
        }
    }

    @Override
    public final void onTaskCleared(LabelInfo label) {
        // Clear text object in LabelInfo instance.
        if (handler != null && label != null) {
            // Drops the label's text only while the activity is alive.
            label.text = null;
        }
    }

    @Override
    public final void showMessage(String text) {
        // Null or blank text is dropped; anything else goes to the handler as message 3.
        if (handler != null && text != null && !AppUtils.isBlank(text)) {
            Message m = new Message();
            m.what = 3;
            m.obj = text;
            handler.sendMessage(m);
        }
    }

    @Override
    public final void onLoadStart() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void onRequestResult(LabelInfo label) {
        super.onRequestResult(label);
        if (handler != null) {
            // On code 1 the text cached under categoryId for this article is, if present, passed
            // again under category 8000 before message 89; any other code posts 90.
            if (label.code == 1) {
                String html = GarvaVelManager.cachedById(null, 1, categoryId, article.id);
                if (html != null) {
                    GarvaVelManager.cachedById(html, 1, 8000L, article.id);
                }
                handler.sendEmptyMessage(89);
            } else {
                handler.sendEmptyMessage(90);
            }
        }
    }

    public final void showToast(String message) {
        // After onDestroy clears sToast, the next call builds a new toast bound to the calling
        // activity.
        if (sToast == null) {
            sToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(message);
        }
        sToast.show();
    }

    @Override
    public final void onRequestError(LabelInfo label) {
        super.onRequestError(label);
        if (handler != null) {
            // Code 1 posts 91, any other code posts 92, mirroring onRequestResult.
            if (label.code == 1) {
                handler.sendEmptyMessage(91);
            } else {
                handler.sendEmptyMessage(92);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /* Take screenshot first */
        if (screenshot == null && commentRetryReady) {
            screenshot = ScreenshotUtil.captureScreen(this);
        }

        boolean consumed = false;
        // While the share popup is showing, any touch only dismisses it and is consumed, so it
        // never reaches the views underneath.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            consumed = true;
        } else {
            consumed = super.dispatchTouchEvent(ev);
        }
        return consumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Both comment buttons start ArticleCommentActivity with request code 1. Missing data
            // gives 0, which never exceeds the count. Example: count 4 and returned 6 set 6 and
            // refresh the count and the hint.
            case 1: {
                long commentNum = 0;
                if (data != null) {
                    commentNum = data.getLongExtra("EXTRA_COMMENTNUM", article.createdAt);
                }
                if (commentNum > article.createdAt) {
                    article.createdAt = commentNum;
                    updateCommentCount();
                    updateCommentHint();
                }
            }
            break;
            case 2: {
                if (RESULT_OK == resultCode) {
                    // A successful result adds one comment locally and refreshes only the hint,
                    // not the count view.
                    article.createdAt++;
                    updateCommentHint();
                }
            }
            break;
            case 3: {
                // Code 3 comes back from LoginActivity; the favorite request is sent only if the
                // login succeeded.
                if (GarvaVelManager.currentUser().loggedIn) {
                    requestArticle(article.id);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.commenttext:
                // Only open the comment page from here while there are no comments yet.
                if (article.createdAt > 0L) {
                    return;
                }
                // Falls through to open the comment page.
            case R.id.btn_comment: {
                // Only this path sets commentRequested; btn_more_comments opens the same page
                // without it.
                commentRequested = true;
                Intent intent = new Intent(getBaseContext(), ArticleCommentActivity.class);
                // Bring news id to ArticleCommentActivity
                intent.putExtra("Extra_NewsId", article.id);
                startActivityForResult(intent, 1);

                Analytics.onEvent(
                        "",
                        "");
            }
            break;
            case R.id.btn_back:
                exitPage();
                break;
            case R.id.btn_more_comments: {
                Intent intent = new Intent(getBaseContext(), ArticleCommentActivity.class);
                // Bring news id to ArticleCommentActivity
                intent.putExtra("Extra_NewsId", article.id);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.facebook: {
                // Open the original article page
                String url = article.author;

                if (!AppUtils.isBlank(url) && URLUtil.isValidUrl(url)) {
                    Intent webIntent = new Intent();

                    webIntent.setClass(this, WebActivity.class);
                    webIntent.putExtra("KEY_WEBURL", url);

                    startActivity(webIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            break;
            case R.id.like:
                // article.locked marks the article as liked, so later taps neither re-count nor
                // re-send request 16. The count is raised locally before any reply.
                if (!article.locked) {
                    article.locked = true;
                    likeToast = new Toast(getBaseContext());
                    ImageView heartView = new ImageView(getBaseContext());
                    heartView.setImageResource(R.drawable.heart);
                    likeToast.setView(heartView);
                    likeToast.setDuration(Toast.LENGTH_SHORT);
                    likeToast.setGravity(Gravity.CENTER, 0, 0);
                    likeToast.show();
                    article.updatedAt++;
                    updateLikeCount();

                    long resouceId = article.id;
                    GarvaVelManager.enqueueTask(new ApiRequest(
                            16, ApiJson.buildIdParams(resouceId), this));
                }
                Analytics.onEvent(
                        "", "");
                break;
            case R.id.share: {
                // Rebuilt when either the static popup or this instance's shareView is missing, so
                // a new activity binds the share buttons to itself.
                if (sharePopup == null || shareView == null) {
                    shareView = getLayoutInflater().inflate(R.layout.pop_share, null);
                    sharePopup = new PopupWindow(shareView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    sharePopup.setOutsideTouchable(false);

                    /* Set up click listener for each share button */
                    ((LinearLayout) shareView.findViewById(R.id.btn_mail)).setOnClickListener(this);
                    ((LinearLayout) shareView.findViewById(R.id.btn_sms)).setOnClickListener(this);

                    ((LinearLayout) shareView.findViewById(R.id.btn_wechattimeline)).setOnClickListener(this);
                    ((LinearLayout) shareView.findViewById(R.id.btn_weibo)).setOnClickListener(this);
                    ((LinearLayout) shareView.findViewById(R.id.btn_wechatsession)).setOnClickListener(this);

                    ((LinearLayout) shareView.findViewById(R.id.btn_facebook)).setOnClickListener(this);
                    ((LinearLayout) shareView.findViewById(R.id.btn_twitter)).setOnClickListener(this);
                    ((LinearLayout) shareView.findViewById(R.id.btn_googleplus)).setOnClickListener(this);

                    ((LinearLayout) shareView.findViewById(R.id.btn_favorite)).setOnClickListener(this);

                    // In category 8000 the favorite entry is relabelled text_del_favor, matching
                    // the request-18 branch of btn_favorite.
                    if (categoryId == 8000L) {
                        favoriteLabel = (TextView) shareView.findViewById(R.id.label_favorite);
                        favoriteLabel.setText(R.string.text_del_favor);
                    }
                }
                // The share button toggles the popup.
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                } else {
                    sharePopup.setAnimationStyle(android.R.style.Animation_InputMethod);
                    sharePopup.showAtLocation((View) findViewById(R.id.article_layout),
                            Gravity.BOTTOM, 0, getResources().getDimensionPixelSize(R.dimen.share_popup_bottom_margin));
                }
                Analytics.onEvent(
                        "", "");
            }
            break;
            case R.id.btn_mail: {
                // Mail and SMS use the text without the hashtag, followed by getShareFooter().
                AppUtils.sendEmail(getBaseContext(), "", "", buildShareText(false) + getShareFooter());
                sharePopup.dismiss();
            }
            break;
            case R.id.btn_sms: {
                AppUtils.sendSms(getBaseContext(), "", buildShareText(false) + getShareFooter());
                sharePopup.dismiss();
            }
            break;
            case R.id.btn_wechatsession: {
                // Sharing through WXEntryActivity happens only if that package is installed;
                // otherwise a toast explains, and the popup closes either way.
                if (AppUtils.isPackageInstalled(this, "com.tencent.mm")) {
                    WXEntryActivity.shareWebpage(this, article.title, buildShareDescription("", ""), article.author, screenshot);
                } else {
                    Toast.makeText(this, R.string.share_wechat_not_install, Toast.LENGTH_SHORT).show();
                }
                sharePopup.dismiss();
            }
            break;
            case R.id.btn_wechattimeline: {
                // Both timeline sharing and shareToWeibo use the hashtag text and the screenshot,
                // which may still be null.
                shareToTimeline(buildShareText(true), screenshot);
                sharePopup.dismiss();
            }
            break;
            case R.id.btn_weibo:
                shareToWeibo(buildShareText(true), screenshot);
                sharePopup.dismiss();
                break;
            case R.id.btn_googleplus:
                // These three share targets receive title, URL (author) and summary rather than
                // the built share text.
                shareToGooglePlus(article.title, article.author, article.summary);
                sharePopup.dismiss();
                break;
            case R.id.btn_twitter:
                shareToTwitter(article.title, article.author, article.summary);
                sharePopup.dismiss();
                break;
            case R.id.btn_facebook:
                shareToFacebook(article.title, article.author, article.summary);
                sharePopup.dismiss();
                break;
            case R.id.btn_favorite:
                // Favorite or unfavorite the article.
                sharePopup.dismiss();
                /* Check if we are in favorite page */
                if (categoryId == 8000L) {
                    long resourceId = article.id;
                    showToast("");
                    GarvaVelManager.enqueueTask(new ApiRequest(18,
                            ApiJson.buildIdParams(resourceId), this));
                } else {
                    // Without login the user is sent to LoginActivity with request code 3, and
                    // onActivityResult finishes the job.
                    if (!GarvaVelManager.currentUser().loggedIn) {
                        // Go to login page.
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("KEY_REQ_RESULT", true);
                        startActivityForResult(intent, 3);
                    } else {
                        requestArticle(article.id);
                    }
                }
                break;
            case R.id.btn_font:
                // The condition is true exactly when fontPopupView is null; an existing static
                // fontPopup is reused rather than recreated.
                if ((fontPopup == null || fontPopupView == null) && fontPopupView == null) {
                    fontPopupView = getLayoutInflater().inflate(R.layout.pop_font, null);
                    if (fontPopup == null) {
                        fontPopup = new PopupWindow(fontPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    fontPopup.setOutsideTouchable(false);

                    if (settings == null) {
                        // The field is still null until here, because onCreate's WebSettings local
                        // shadows it; the shared settings object is what AppSettings.saveSettings
                        // persists.
                        settings = GarvaVelManager.settings;
                    }

                    ((Button) fontPopupView.findViewById(R.id.btn_size_decrease))
                            .setOnClickListener(this);
                    ((Button) fontPopupView.findViewById(R.id.btn_size_increase))
                            .setOnClickListener(this);
                    fontSizeLabel = ((TextView) fontPopupView.findViewById(R.id.text_font_size));

                    /* First row */
                    fontSwitcher = (SwitcherView2) fontPopupView
                            .findViewById(R.id.size_switch_auto_sync);
                    fontSwitcher.setOnSwitchListener(new ArticleContentToggleListener(this));

                    /* Second row */
                    lineSwitcher = (SwitcherView2) fontPopupView.findViewById(R.id.size_switch_line);
                    lineSwitcher.setOnSwitchListener(new ArticleOptionListener(this));

                    /* Third row */
                    colorSwitcher = (SwitcherView2) fontPopupView.findViewById(R.id.size_switch_color);
                    colorSwitcher.setOnSwitchListener(new ArticleWindowListener(this));


                    // The three switches show keepScreenOn, finishOnDoubleTap and autoUpdateCover,
                    // and their listeners update them.
                    if (settings != null) {
                        /* Show current font size to audience. */
                        fontSizeLabel.setText(getString(R.string.article_font_setting) + settings.fontSize + "");

                        /* Update toggle buttons' state */
                        fontSwitcher.setSwitchState(settings.keepScreenOn);
                        lineSwitcher.setSwitchState(settings.finishOnDoubleTap);
                        colorSwitcher.setSwitchState(settings.autoUpdateCover);
                    }
                }
                // The font button toggles its popup like the share button does.
                if (fontPopup.isShowing()) {
                    fontPopup.dismiss();
                } else {
                    fontPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
                    fontPopup.showAtLocation((View) findViewById(R.id.article_layout),
                            Gravity.BOTTOM, 0,
                            getResources().getDimensionPixelSize(R.dimen.share_popup_bottom_margin));
                }
                break;
            case R.id.btn_size_decrease:
                // Decrease the font size in WebView window.
                if (settings != null && settings.fontSize > 16) {
                    settings.fontSize -= 2;
                    contentWebView.getSettings().setDefaultFontSize(settings.fontSize);
                    fontSizeLabel.setText(getString(R.string.article_font_setting) + settings.fontSize + "");
                    AppSettings.saveSettings(getBaseContext());
                }
                break;
            case R.id.btn_size_increase:
                // Increase the font size in WebView window.
                if (settings != null && settings.fontSize < 30) {
                    settings.fontSize += 2;
                    contentWebView.getSettings().setDefaultFontSize(settings.fontSize);
                    fontSizeLabel.setText(getString(R.string.article_font_setting) + settings.fontSize + "");
                    AppSettings.saveSettings(getBaseContext());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded at creation for exitPage, which starts MainActivity for a push article only
        // when this was false.
        isStarted = GarvaVelManager.foreground;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isPushNews = intent.getBooleanExtra("Extra_Push", false);
        String p = "mIsStart:" + isStarted + "mIsPushNews:" + isPushNews;
        AppUtils.log();

        if (isPushNews) {
            article = new ContentItem();
            article.title = intent.getStringExtra("Extra_Title");
            article.url = intent.getStringExtra("Extra_From");
            String time = intent.getStringExtra("Extra_UpdateTime");

            if (!AppUtils.isBlank(time)) {
                // Non-blank text that is not a number makes Long.parseLong throw
                // NumberFormatException.
                article.size = Long.parseLong(time);
            }
            article.cover = intent.getStringExtra("Extra_Content");
            article.author = intent.getStringExtra("Extra_OrinalUrl");
            // Comment and like counts default to 0 when the push extras lack them.
            article.createdAt = intent.getLongExtra("Extra_CommentTimes", 0);
            article.updatedAt = intent.getLongExtra("Extra_LikeTimes", 0);
            article.id = intent.getLongExtra("Extra_ResourceId", 0L);

            GoogleService.reportPushClick(
                    intent.getLongExtra("Extra_MsgId", 0L), intent.getIntExtra("Extra_MsgType", 0));
        } else {
            isSearch = intent.getBooleanExtra("Extra_IsSearch", false);
            if (isSearch) {
                article = new ContentItem();
                categoryId = intent.getLongExtra("Extra_CategoryId", 0L);
                article.id = intent.getLongExtra("Extra_NewsId", 0L);
                article.title = intent.getStringExtra("Extra_Title");
                article.url = intent.getStringExtra("Extra_From");
                article.updatedAt = intent.getLongExtra("Extra_likeTimes", 0);
                article.createdAt = intent.getLongExtra("Extra_commentCount", 0);
                String time = intent.getStringExtra("Extra_UpdateTime");
                if (!AppUtils.isBlank(time)) {
                    article.size = Long.parseLong(time);
                }
                article.cover = intent.getStringExtra("Extra_Content");
                // Only the search path sets tag, which makes loadArticle send it instead of id
                // params.
                article.tag = intent.getStringExtra("Extra_ContentUrl");
            } else {
                categoryId = intent.getLongExtra("Extra_CategoryId", 0L);
                /* Get news list where this article belongs to */
                if (categoryId == 8000L) {
                    newsList = ((GarvaVelApplication) getApplication()).getFirstTopLevelItem();
                } else {
                    newsList = ((GarvaVelApplication) getApplication()).findOrCreateRootFolder(categoryId);
                }
                /* Get current news item from the list directly */
                arrayListIndex = intent.getIntExtra("Extra_ArrayListId", 0);
                // The index defaults to 0. A missing list or an index outside newsList.items
                // throws here, before any view exists.
                article = (ContentItem) newsList.items.get(arrayListIndex);
                /* Get position data for the specific holder */
                positionId = intent.getIntExtra("Extra_PositionId", -1);
                holderId = intent.getIntExtra("Extra_HolderId", -1);
                // Marks the list-backed case for exitPage.
                sourceType = 100;
            }
        }

        // Runs after the article is chosen, since everything below reads it.
        setContentView(R.layout.article_content);

        retryLayout = (LinearLayout) findViewById(R.id.retry_layout);
        retryView = (TextView) findViewById(R.id.placeholder_retry);
        placeholderLayout = (LinearLayout) findViewById(R.id.placeholder_container);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);

        titleView = (TextView) findViewById(R.id.article_title);
        sourceView = (TextView) findViewById(R.id.article_source);
        timeView = (TextView) findViewById(R.id.article_time);

        webContainer = (LinearLayout) findViewById(R.id.webview_container);
        contentWebView = (WebView) findViewById(R.id.webview);
        commentCountView = (TextView) findViewById(R.id.btn_comment_header);

        linkView = (TextView) findViewById(R.id.facebook);
        linkView.setVisibility(View.INVISIBLE);
        linkView.setOnClickListener(this);

        View titleBar = findViewById(R.id.article_header);
        // Seeded with the current time; the header and source label always share the same picked
        // color.
        Random rand = new Random(System.currentTimeMillis());
        int index = rand.nextInt(headerColors.length);
        int resId = headerColors[index];
        titleBar.setBackgroundColor(resId);
        sourceView.setBackgroundColor(resId);

        likeCountView = (TextView) findViewById(R.id.like_count);
        updateLikeCount();

        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);

        ((ImageButton) findViewById(R.id.like)).setOnClickListener(this);

        ((ImageButton) findViewById(R.id.share)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btn_comment)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btn_font)).setOnClickListener(this);

        contentWebView.setBackgroundColor(Color.WHITE);
        // Get web view settings instance.
        WebSettings settings = contentWebView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        settings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);

        // JavaScript is on for the article HTML while file access stays off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        contentWebView.setWebChromeClient(chromeClient);

        // Automatic image loading follows GarvaVelManager.mayLoadImages().
        if (GarvaVelManager.mayLoadImages()) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setDefaultFontSize(GarvaVelManager.settings.fontSize);

        // Network image fetches start blocked regardless of the choice above.
        settings.setBlockNetworkImage(true);
        contentWebView.setWebViewClient(new ArticleWebClient(this));

        /* If the content is available, show it directly */
        if (!AppUtils.isBlank(article.cover)) {
            showArticle();
        } else {
            // Start request content.
            loadArticle(article.id);
        }

        initCommon();
        commentHintView = (TextView) findViewById(R.id.comment_hint_text);
        moreCommentsButton = (Button) findViewById(R.id.btn_more_comments);
        moreCommentsButton.setOnClickListener(this);
        // Must follow the two lookups above, since it writes to commentHintView and
        // moreCommentsButton.
        updateCommentCount();
        commentPage = 1;

        // Add click listener on comment button
        ((FrameLayout) findViewById(R.id.commenttext)).setOnClickListener(this);
        commentSection = (LinearLayout) findViewById(R.id.comments_container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing handler first makes later request callbacks stop posting and release comment
        // groups instead.
        handler = null;
        sToast = null;

        /* Destroy web view if it's active */
        if (contentWebView != null) {
            contentWebView.stopLoading();
            contentWebView.clearView();
            contentWebView.destroyDrawingCache();
            contentWebView.setFocusable(true);

            contentWebView.clearHistory();
            webContainer.removeView(contentWebView);
            contentWebView.removeAllViews();
            contentWebView.destroy();
            contentWebView = null;
        }

        // The share popup is static, so it is dismissed and dropped here to avoid holding this
        // activity's view.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        sharePopup = null;
        shareView = null;

        contentWebView = null;

        // Only an article built from extras is cleared; a list-backed one stays intact for the
        // list.
        if (isPushNews || isSearch) {
            isPushNews = false;
            isSearch = false;
            article.clear();
        }

        article = null;

        titleView = null;
        sourceView = null;
        timeView = null;
        commentCountView = null;
        retryLayout = null;
        retryView = null;
        contentContainer = null;
        placeholderLayout = null;
        webContainer = null;

        // The like toast is cancelled, its view's bitmap background recycled if there is one, and
        // its view detached.
        if (likeToast != null) {
            likeToast.cancel();

            // Recycle the bitmap used in like icon popup.
            Drawable drawable = likeToast.getView().getBackground();

            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                if (bitmap != null) {
                    AppUtils.recycleBitmap(bitmap);
                }
            }

            likeToast.setView(null);
            likeToast = null;
        }

        fontPopupView = null;
        fontPopup = null;
        fontSizeLabel = null;
        // Each switcher exists only if the font popup was opened, hence the null checks.
        if (fontSwitcher != null) {
            fontSwitcher.release();
        }
        if (lineSwitcher != null) {
            lineSwitcher.release();
        }
        if (colorSwitcher != null) {
            colorSwitcher.release();
        }
        fontSwitcher = null;
        lineSwitcher = null;
        colorSwitcher = null;

        // The screenshot may be null when no touch came after the page loaded.
        AppUtils.recycleBitmap(screenshot);
        screenshot = null;

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        if (commentSection != null) {
            commentSection.removeAllViews();
            commentSection = null;
        }
        callbacks = null;

        favoriteLabel = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key-down so onKeyUp acts only on a complete press inside this activity.
        this.keyPressed = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        /* Check if onKeyUp is right after this activity receives KEY DOWN */
        if (this.keyPressed) {
            this.keyPressed = false;

            /* Check if user is pressing "BACK" button */
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                } else if (fontPopup != null && fontPopup.isShowing()) {
                    fontPopup.dismiss();
                } else {
                    exitPage();
                }
            }
        }
        // Every key-up is reported as handled, so none reaches the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count on each return, for example after the comment page changes
        // article.createdAt.
        updateCommentCount();
    }

}
