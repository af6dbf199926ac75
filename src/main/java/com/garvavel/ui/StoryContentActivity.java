/*
 * Shows one story of a feed at a time in a WebView, and lets the user step through the feed's
 * items, collect a story and share it. onCreate reads the feed id and start position from the
 * intent, finds the feed through the application and shows the story at that position. It then
 * picks header and body colours from the result. A story's HTML comes from its cover field when
 * set; otherwise loadStory takes it from the cache or queues a request. Load failures and errors
 * are posted to the shared static handler. Stepping back, or stepping near or past the end of the
 * loaded list, sends messages to StoryListActivity's handler. onDestroy releases the WebView,
 * popup menu and toast.
 */
package com.garvavel.ui;

import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Chapter;
import com.mq.model.ChapterGroup;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

public class StoryContentActivity extends CommonActivity implements OnClickListener {

    /**
     * Static, so one popup is shared across instances. onClick creates it on demand; onDestroy
     * dismisses it and sets it to null.
     */
    private static PopupWindow menuWindow=null;
    /**
     * Shared across instances. Each constructor sets it to its own handler; onDestroy clears it
     * only while it is still that instance's handler.
     */
    static Handler handler=null;
    /**
     * Lets onDestroy tell whether the static handler still belongs to this instance.
     */
    private Handler ownHandler=null;
    WebView webView=null;
    private TextView titleView=null;
    private TextView sourceView=null;
    private TextView dateView=null;
    private TextView headerView=null;
    private TextView footerView=null;
    TextView loadingView=null;
    LinearLayout errorLayout=null;
    private TextView countView=null;
    private long feedId=0;
    private ChapterGroup feed=null;
    /**
     * Index into feed.items of the story shown. showCurrentStory reads it, and the prev and next
     * buttons change it.
     */
    int position=0;
    Chapter currentStory=null;
    private View menuView=null;
    /**
     * Set by onKeyDown, so onKeyUp acts only on a release whose press also reached this activity.
     */
    private boolean keyDown=false;
    /**
     * Keeps dialog 8 from being requested again while it is up; moveToNext clears it.
     */
    boolean dialogShown=false;
    /**
     * Copied once from StoryListActivity at the end of onCreate. When true, stepping past the last
     * item shows a toast instead of dialog 8 and sends no message 68.
     */
    boolean listFinished=false;
    private Toast toast=null;
    private RelativeLayout contentLayout=null;
    /**
     * Set by collecting a story. onDestroy then sends message 72 to the list's handler.
     */
    private boolean collected=false;
    /**
     * Index into headerColors and bodyColors, chosen in onCreate. It must stay below 12, the
     * length of both arrays.
     */
    private int colorIndex=0;
    private int[] headerColors={
        R.color.holder_1,
        R.color.holder_2,
        R.color.holder_3,
        R.color.holder_4,
        R.color.holder_5,
        R.color.holder_6,
        R.color.holder_7,
        R.color.holder_8,
        R.color.holder_9,
        R.color.holder_10,
        R.color.holder_11,
        R.color.holder_12
    };

    private int[] bodyColors={
        R.color.body_1,
        R.color.body_2,
        R.color.body_3,
        R.color.body_4,
        R.color.body_5,
        R.color.body_6,
        R.color.body_7,
        R.color.body_8,
        R.color.body_9,
        R.color.body_10,
        R.color.body_11,
        R.color.body_12
    };

    /**
     * Each new instance takes the static handler at construction, before onCreate. Static sends
     * therefore reach the newest instance.
     */
    public StoryContentActivity(){
        ownHandler=new StoryContentHandler(this);
        handler=ownHandler;
    }

    /**
     * Needs currentStory to be non-null. text stays empty when the cover is blank, so the result
     * is then only the optional topic tag and the title. withTopic prefixes a tag built from the
     * app name; shortText caps the title part plus summary at about 50 characters.
     */
    private String buildShareText(boolean shortText, boolean withTopic){
        String text="";

        // strip HTML entities and tags from the story content
        if(!AppUtils.isBlank(currentStory.cover)){
            // Named entities go first, then tags, then numeric entities, which the first pattern
            // does not match because it allows no digits. Example: "<p>a&nbsp;b&#8230;</p>"
            // becomes "<p>ab&#8230;</p>", then "ab&#8230;", then "ab".
            text = currentStory.cover.replaceAll("\\&[a-zA-Z#]{1,10};", "");
            text = text.replaceAll("<[^>]*>", "");
            text = text.replaceAll("\\&#[0-9]{1,5};", "");
        }

        // Only a size hint. The long form adds the stripped text length so the builder need not
        // grow for the body.
        int capacity=100;

        if(!shortText && !AppUtils.isBlank(text))
            capacity=capacity+text.length();

        StringBuilder builder = new StringBuilder(capacity);

        if (withTopic)
        {
            builder.append("#");
            builder.append(getString(R.string.app_name));
            builder.append("故事#");
        }

        builder.append(currentStory.title);
        builder.append("\n ");

        int contentLen, summaryLen;

        if(shortText){
            contentLen=builder.length();
            summaryLen=text.length();
            int length=50;
            // Example: contentLen 20 and summaryLen 100 give substring(0, 30), and since 50 < 120,
            // "......" follows. With contentLen 60, max(-10, 0) is 0, so no summary text is added,
            // but the ellipsis is still appended because 50 < 60.
            builder.append(text.substring(0, Math.min(Math.max(length - contentLen, 0), summaryLen)));

            if(length<contentLen+summaryLen)
                builder.append("......");
        }
        else
            builder.append(text);

        builder.append(" \n");
        return builder.toString();
    }

    /**
     * Drops the message when no instance holds the static handler.
     */
    public static void sendToHandler(Message message){
        if(message!=null && handler!=null)
            handler.sendMessage(message);
    }

    /**
     * Looks up cached HTML keyed by 3, the feed id and the story id. Cached HTML is dispatched
     * directly with code 34. Otherwise a code-34 request is queued, built from the story's summary
     * URL when present, or from lookup parameters built from the id.
     */
    private void loadStory(Long id){
        String html= GarvaVelManager.cachedById(null, 3, feedId, id.longValue());

        if(!AppUtils.isBlank(html)){
            AppUtils.doNothing();
            GarvaVelManager.dispatchCommand(html, 34, this, feedId);
        }else{
            ApiRequest apiRequest;
            String htmlUrl=currentStory.summary;

            if(!AppUtils.isBlank(htmlUrl)){
                AppUtils.doNothing();
                apiRequest=new ApiRequest(34, htmlUrl, this, 3, feedId, id.longValue());
            }else{
                AppUtils.doNothing();
                apiRequest=new ApiRequest(34, ApiJson.buildLookupParams(id), this, 3, feedId, 0, id.longValue());
            }

            GarvaVelManager.enqueueTask(apiRequest);
        }
    }

    /** Dialog 8 (waiting for more stories) is closed; the next step past the end may open it again. */
    final void moveToNext(){
        dialogShown=false;
    }

    /**
     * Posts empty message 0 to whichever instance last took the static handler.
     * StoryListActivity.onLoadFailed calls this.
     */
    public static void sendRefresh(){
        if(handler!=null)
            handler.sendEmptyMessage(0);
    }

    /**
     * Shows the count only when it is above zero; zero or a negative value hides the view.
     */
    private void updateCount(long downloadCount){
        if(countView!=null){
            if(downloadCount>0){
                countView.setVisibility(View.VISIBLE);
                countView.setText(Long.toString(downloadCount));
            }
            else
                countView.setVisibility(View.GONE);
        }
    }

    /**
     * A position outside 0..size-1 does nothing and leaves currentStory as it was. Before each
     * load the WebView is stopped and cleared, so the previous story's page is not left behind
     * while the new one loads.
     */
    final void showCurrentStory(){
        int size0=feed.items.size();

        if(position>=0 && position<size0){
            currentStory=(Chapter)feed.items.get(position);
            // Overwrites the story's url with the feed title. onCreate's colour match reads this
            // value.
            currentStory.url=feed.title;

            if(!AppUtils.isBlank(currentStory.title))
                titleView.setText(currentStory.title);
            if(!AppUtils.isBlank(currentStory.url))
                sourceView.setText(currentStory.url);

            loadingView.setVisibility(View.VISIBLE);
            webView.stopLoading();
            webView.freeMemory();
            webView.clearView();
            webView.destroyDrawingCache();
            // The count comes from the story's fileSize field, which collecting increments.
            updateCount(currentStory.fileSize);

            if(!AppUtils.isBlank(currentStory.cover))
                webView.loadDataWithBaseURL(null, currentStory.cover, "text/html","utf-8", null);
            else
                loadStory(Long.valueOf(currentStory.id));
        }
    }

    /**
     * Needs a non-null currentStory. It re-requests the story, hides the error layout and shows
     * the loading view.
     */
    public void Reload(View view){
        AppUtils.doNothing();
        loadStory(Long.valueOf(currentStory.id));
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Goes through the static handler, so a newer instance, if one exists, gets the message.
     */
    @Override
    public final void onLoadFailed(){
         if(handler!=null)
             handler.sendEmptyMessage(0);
    }

    /**
     * While the popup is showing, any touch only dismisses it and is consumed, so it does not
     * reach the views underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent){
        boolean b;

        if(menuWindow!=null && menuWindow.isShowing()){
            menuWindow.dismiss();
            b=true;
        }
        else
            b=super.dispatchTouchEvent(motionEvent);

        return b;
    }

    /**
     * A non-blank error text goes out as message 66 with the text in obj. A null or blank text
     * falls back to empty message 0.
     */
    @Override
    public final void onLoadError(String s){
        if(handler!=null){
            if(!AppUtils.isBlank(s)){
                Message message=new Message();
                message.what=66;
                message.obj=s;
                handler.sendMessage(message);
            }
            else
                handler.sendEmptyMessage(0);
        }
    }

    /**
     * Handles the toolbar buttons and the popup entries by view id; all of them register this
     * activity as their listener.
     */
    @Override
    public void onClick(View view){
        String s0;
        int id=view.getId();

        if(id==R.id.story_content_home)
            finish();
        else if(id==R.id.story_content_collect){
            // The downloaded flag lets each story be collected once. Collecting queues a code-24
            // request with the story id, then shows a centred image toast. The toast is kept in
            // the field so onDestroy can cancel it.
            if(!currentStory.downloaded){
                currentStory.downloaded=true;
                collected=true;
                long storyId=currentStory.id;
                ApiRequest apiRequest=new ApiRequest(24,ApiJson.buildStoryParams(Long.valueOf(storyId)), this);
                GarvaVelManager.enqueueTask(apiRequest);
                ((Chapter)feed.items.get(position)).fileSize+=1;
                updateCount(((Chapter)feed.items.get(position)).fileSize);
                toast=new Toast(getBaseContext());
                ImageView imageView=new ImageView(getBaseContext());
                imageView.setImageResource(R.drawable.favorite_blue);
                toast.setView(imageView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        else if(id==R.id.story_content_menu){
            // menuWindow is static but menuView belongs to the instance, so a new instance
            // rebuilds the popup even when a window is left over. Its background uses the body
            // colour at the current colorIndex.
            if(menuWindow==null || menuView==null){
                menuView=getLayoutInflater().inflate(R.layout.story_content_menu,null);
                menuView.setBackgroundColor(getResources().getColor(bodyColors[colorIndex]));
                menuWindow=new PopupWindow(menuView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                menuWindow.setOutsideTouchable(true);
                LinearLayout linearLayout=(LinearLayout)menuView.findViewById(R.id.story_content_menu_email_share);
                linearLayout.setOnClickListener(this);
                linearLayout=(LinearLayout)menuView.findViewById(R.id.story_content_menu_sms_share);
                linearLayout.setOnClickListener(this);
                linearLayout=(LinearLayout)menuView.findViewById(R.id.menu_sina_share);
                linearLayout.setOnClickListener(this);
                linearLayout=(LinearLayout)menuView.findViewById(R.id.menu_qq_share);
                linearLayout.setOnClickListener(this);
                linearLayout=(LinearLayout)menuView.findViewById(R.id.menu_weixin_share);
                linearLayout.setOnClickListener(this);
                linearLayout=(LinearLayout)menuView.findViewById(R.id.menu_copy_share);
                linearLayout.setOnClickListener(this);
                linearLayout=(LinearLayout)menuView.findViewById(R.id.menu_link_share);
                linearLayout.setOnClickListener(this);
                linearLayout=(LinearLayout)menuView.findViewById(R.id.menu_more_share);
                linearLayout.setOnClickListener(this);
            }

            // The menu button toggles the popup. It opens from the bottom of the wave view, raised
            // by the action bar height.
            if(menuWindow.isShowing())
                menuWindow.dismiss();
            else{
                menuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
                menuWindow.showAtLocation((View) findViewById(R.id.wave_view), Gravity.BOTTOM, 0,
                    getResources().getDimensionPixelSize(R.dimen.action_bar_height));
            }
        }
        else if(id==R.id.story_content_menu_email_share){
            // Email and SMS omit the topic tag: email uses the full text, and SMS uses the
            // 50-character short form. Both add the share suffix.
            String modStr=buildShareText(false, false);
            String subjectStr="精彩分享";
            modStr+=getShareSuffix("", "");
            AppUtils.sendEmail(getBaseContext(),"",subjectStr,modStr);
            menuWindow.dismiss();
        }
        else if(id==R.id.story_content_menu_sms_share){
            String modStr=buildShareText(true, false);
            modStr+=getShareSuffix("", "");
            AppUtils.sendSms(getBaseContext(),"",modStr);
            menuWindow.dismiss();
        }
        else if(id==R.id.menu_sina_share){
            // The two branches below both use the full text with the topic tag.
            shareToSina(buildShareText(false, true));
            menuWindow.dismiss();
        }
        else if(id==R.id.menu_qq_share){
            shareToQq(buildShareText(false, true));
            menuWindow.dismiss();
        }
        else if(id==R.id.menu_weixin_share){
            // Shares only when the package named in the check is installed. The text is the
            // stripped cover, or null when the cover is blank. The menu is dismissed in both
            // branches.
            if(AppUtils.isPackageInstalled(this,"com.tencent.mm")){
                s0=!AppUtils.isBlank(currentStory.cover)?currentStory.cover:null;
                if(s0!=null){
                    s0=s0.replaceAll("\\&[a-zA-Z#]{1,10};", "");
                    s0=s0.replaceAll("<[^>]*>", "");
                    s0=s0.replaceAll("\\&#[0-9]{1,5};", "");
                }
                String fullString=getShareSuffix("故事","/白眼");
                WXEntryActivity.shareText(this,s0,fullString);
            }
            else
                Toast.makeText(this,R.string.share_weixin_failed,Toast.LENGTH_SHORT).show();
            menuWindow.dismiss();
        }
        else if(id==R.id.menu_link_share){
            // The link is the story's summary, the same field loadStory treats as the HTML
            // address.
            String title="《"+currentStory.title+"》--来自\""+feed.title+"\"精品故事系列";
            shareLink(title,currentStory.summary,null);
            menuWindow.dismiss();
        }
        else if(id==R.id.menu_copy_share){
            // Copies the raw cover, with its tags and entities left in.
            copyText(currentStory.title,currentStory.cover);
            menuWindow.dismiss();
        }
        else if(id==R.id.menu_more_share){
            // Strips the cover the same way buildShareText does before handing it on with the
            // title.
            s0=!AppUtils.isBlank(currentStory.cover)?currentStory.cover:null;

            if(s0!=null){
                s0=s0.replaceAll("\\&[a-zA-Z#]{1,10};", "");
                s0=s0.replaceAll("<[^>]*>", "");
                s0=s0.replaceAll("\\&#[0-9]{1,5};", "");
            }

            shareMore(currentStory.title,s0);
            menuWindow.dismiss();
        }
        else if(id==R.id.story_content_prev){
            // At position 0, stepping back only shows a toast. Otherwise the previous story is
            // shown and message 67 carries the new position to the list.
            if(position<=0)
                Toast.makeText(getBaseContext(), R.string.story_page_firstpage, Toast.LENGTH_SHORT).show();
            else{
                position--;
                showCurrentStory();

                Message message=new Message();
                message.what=67;
                message.arg1=position;
                StoryListActivity.sendToHandler(message);
            }
        }
        else if(id==R.id.story_content_next){
            // Index of the last loaded item. At the end, a finished list shows a toast; otherwise
            // dialog 8 opens once until moveToNext.
            int size=feed.items.size()-1;

            if(position<size){
                position++;
                showCurrentStory();
            }
            else if(listFinished)
                Toast.makeText(getBaseContext(), R.string.story_list_lastpage_content, Toast.LENGTH_SHORT).show();
            else if(!dialogShown){
                showDialog(8);
                dialogShown=true;
            }

            // ask the list for more items when close to the end
            if(!listFinished && position>=size-1){
                Message message=new Message();
                message.what=68;
                message.arg1=position;
                StoryListActivity.sendToHandler(message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        Intent intent=getIntent();
        // The feed is found through the application by id and must be non-null for
        // showCurrentStory.
        feedId=intent.getLongExtra("Extra_FeedID", 0);
        feed=((GarvaVelApplication) getApplication()).findBookmarkById(feedId);
        position=intent.getIntExtra("Extra_Pos",0);
        setContentView(R.layout.story_content);
        webView=(WebView)findViewById(R.id.story_content_html);
        titleView=(TextView)findViewById(R.id.story_content_title);
        sourceView=(TextView)findViewById(R.id.story_content_source);
        dateView=(TextView)findViewById(R.id.story_content_date);
        loadingView=(TextView)findViewById(R.id.story_content_loading);
        errorLayout=(LinearLayout)findViewById(R.id.story_content_error);
        contentLayout=(RelativeLayout)findViewById(R.id.story_content_frame);
        headerView=(TextView)findViewById(R.id.story_content_header);
        footerView=(TextView)findViewById(R.id.story_content_footer);
        countView=(TextView)findViewById(R.id.story_content_count);
        ImageButton home=(ImageButton)findViewById(R.id.story_content_home);
        home.setOnClickListener(this);
        ImageButton collect=(ImageButton)findViewById(R.id.story_content_collect);
        collect.setOnClickListener(this);
        ImageButton menu=(ImageButton)findViewById(R.id.story_content_menu);
        menu.setOnClickListener(this);
        ImageButton pre=(ImageButton)findViewById(R.id.story_content_prev);
        pre.setOnClickListener(this);
        ImageButton next=(ImageButton)findViewById(R.id.story_content_next);
        next.setOnClickListener(this);
        // Must run before the colour match below, which reads currentStory.url that
        // showCurrentStory sets to the feed title.
        showCurrentStory();

        String[] urlArr=getResources().getStringArray(R.array.magazine_url_array);
        // The first array entry contained in the title wins. With no match, colorIndex stays 0.
        for(int i=0;i<urlArr.length;i++){
            if(currentStory.url.indexOf(urlArr[i])>=0){
                colorIndex=i;
                break;
            }
        }

        int headerColor=getResources().getColor(headerColors[colorIndex]);
        int bodyColor=getResources().getColor(bodyColors[colorIndex]);
        headerView.setBackgroundColor(headerColor);
        sourceView.setBackgroundColor(headerColor);
        footerView.setBackgroundColor(headerColor);
        contentLayout.setBackgroundColor(bodyColor);
        webView.setBackgroundColor(bodyColor);
        loadingView.setBackgroundColor(bodyColor);

        WebSettings webSettings=webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setTextSize(TextSize.NORMAL);

        // Images load automatically only when the manager allows it. The font size comes from the
        // manager's settings.
        if(GarvaVelManager.mayLoadImages())
            webSettings.setLoadsImagesAutomatically(true);
        else
            webSettings.setLoadsImagesAutomatically(false);

        webSettings.setDefaultFontSize(GarvaVelManager.settings.fontSize);
        onContentViewReady();
        // A one-time copy of the flag; later changes in StoryListActivity do not update this
        // field.
        listFinished=StoryListActivity.isListFinished();
        webView.setWebViewClient(new StoryContentWebClient(this));
    }

    /**
     * Only id 8 is built here, as a full-screen dialog that cannot be cancelled. A key listener
     * and a click listener on the indicator image handle it. Other ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id){
        Dialog dialog;

        switch(id){
            case 8:
                dialog=new Dialog(this, R.style.full_screen_dialog);
                dialog.show();
                Window window=dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                dialog.setContentView(R.layout.deleting_dialog);
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new StoryContentKeyListener(this));
                View indicatorView=window.findViewById(R.id.deleting_indicator_frame);
                // Alpha 200 out of 255 leaves the indicator background mostly opaque.
                indicatorView.getBackground().setAlpha(200);
                RelativeLayout indicatorButton=(RelativeLayout)indicatorView.findViewById(R.id.deleting_indicator_image);
                indicatorButton.setOnClickListener(new StoryContentClickListener(this));
                break;

            default:
                dialog=super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * The static handler is cleared only while it is still this instance's, so a newer instance
     * keeps its own.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();

        if(collected)
            StoryListActivity.sendEmptyMessage(72);

        currentStory=null;
        if(StoryContentActivity.handler==ownHandler)
            StoryContentActivity.handler=null;

        if(contentLayout!=null){
            contentLayout.setBackgroundDrawable(null);
            contentLayout.destroyDrawingCache();
        }

        contentLayout=null;
        headerView=null;
        footerView=null;

        // The WebView is stopped, cleared and destroyed before the reference is dropped.
        if(webView!=null){
            webView.stopLoading();
            webView.freeMemory();
            webView.clearView();
            webView.destroyDrawingCache();
            webView.destroy();
            webView=null;
        }

        // Because the popup is static, it is dismissed and set to null here, so the next instance
        // builds a fresh one.
        if(menuWindow!=null)
            menuWindow.dismiss();
        menuWindow=null;
        menuView=null;

        // Cancels the toast and, when its view background is a BitmapDrawable, recycles that
        // bitmap.
        if(toast!=null){
            toast.cancel();
            Drawable toastDrawable=toast.getView().getBackground();

            if(toastDrawable instanceof BitmapDrawable){
                Bitmap toastBitmap=((BitmapDrawable) toastDrawable).getBitmap();
                if(toastBitmap!=null)
                    AppUtils.recycleBitmap(toastBitmap);
            }

            toast.setView(null);
            toast=null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
        keyDown=true;
        return super.onKeyDown(keyCode,keyEvent);
    }

    /**
     * Consumes every release. Back dismisses a showing popup first; otherwise it finishes the
     * activity.
     */
    @Override
    public boolean onKeyUp(int keyCode,KeyEvent keyEvent){
        if(keyDown){
            keyDown=false;
            if(keyCode==KeyEvent.KEYCODE_BACK){
                if(menuWindow!=null && menuWindow.isShowing())
                    menuWindow.dismiss();
                else
                    finish();
            }
        }
        return true;
    }
}
