/*
 * Shows a feed's stories in a grid and loads them page by page, from the cache or through the
 * manager's request queue. The loading flag lets only one load run until onLoadComplete clears it.
 * onStoriesLoaded either replaces the feed's items, after a refresh request, or appends a page,
 * and then posts a message to the static handler. onDestroy clears the feed's items and releases
 * the adapter and background bitmap.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.common.FileUtils;
import com.mq.data.RecommendList;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Chapter;
import com.mq.model.ChapterGroup;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

/**
 * Grid of a feed's stories, loaded page by page. The static handler and listFinished are shared with
 * StoryContentActivity.
 */
public class StoryListActivity extends CommonActivity implements OnClickListener {

    static Handler handler=null;
    private Handler ownHandler=null;
    /**
     * Set from result.loaded after each non-null result. It is reset by the constructor and by the
     * refresh button.
     */
    static boolean listFinished=false;
    StoryListAdapter adapter;
    private boolean keyDown=false;
    TextView moreTextView=null;
    GridView gridView=null;
    /**
     * The last page loaded. onCreate derives it from the item count, a refresh sets it to 1, and
     * each appended page increments it.
     */
    int page=1;
    private long lastLoadTime=0;
    /**
     * Set by loadStories and cleared only by onLoadComplete. Until then, further loadStories calls
     * do nothing.
     */
    boolean loading=false;
    /**
     * When set, loadStories skips the cache and onStoriesLoaded replaces the items instead of
     * appending.
     */
    private boolean refreshRequested=false;
    long feedId=0;
    ChapterGroup feed=null;
    private RelativeLayout rootLayout=null;
    private Bitmap background=null;
    String lastRefreshText=null;
    ImageButton refreshButton=null;
    ProgressBar progressBar=null;

    /**
     * Each new instance resets listFinished and takes over the static handler.
     */
    public StoryListActivity(){
        listFinished=false;
        handler=ownHandler=new StoryListHandler(this);
    }

    /**
     * Both static senders drop the message when no instance holds the handler.
     */
    public static void sendEmptyMessage(int what){
        if(handler!=null)
            handler.sendEmptyMessage(what);
    }

    public static void sendToHandler(Message message){
        if(message!=null && handler!=null)
            handler.sendMessage(message);
    }

    public static boolean isListFinished(){
        return listFinished;
    }

    /** A load has ended, so the next one may start. */
    final void onLoadComplete(){
        loading=false;
    }

    /**
     * Looks up cached text keyed by 3, the feed id and the page number. Blank cached text, or a
     * pending refresh, queues a code-33 request; otherwise the cached text is dispatched with code
     * 33.
     */
    public final void loadStories(long feedId, int pageNum, long maxId){
        String text;

        if(!loading){
            loading=true;
            text=GarvaVelManager.cachedById(null,3,feedId,pageNum);
            if(AppUtils.isBlank(text) || refreshRequested)
                GarvaVelManager.enqueueTask(new ApiRequest(33, ApiJson.buildCategoryListParams(feedId,pageNum,maxId), this, 3, feedId, pageNum, 0L));
            else
                GarvaVelManager.dispatchCommand(text, 33, this, feedId);
        }
    }

    /**
     * A null result sends message 0. Null or empty entries only update listFinished and send
     * nothing. A refresh replaces the items, resets page to 1, sends 85 and stores a timestamp;
     * otherwise page rises by one, the entries are appended and 65 is sent.
     */
    @Override
    public final void onStoriesLoaded(RecommendList result){
        if(result!=null){
            listFinished=result.loaded;
            if(result.entries!=null){
                int resultLen=result.entries.size();
                if(resultLen>0){
                    Message message=new Message();
                    if(refreshRequested){
                        refreshRequested=false;
                        page=1;
                        feed.clearItems(false);
                        feed.items.addAll(result.entries);
                        message.what=85;
                        FileUtils.deleteMatchingFiles(DiskCache.getDirPath(3, feedId), "list_", "list_1");
                        this.lastRefreshText="上次刷新:"+AppUtils.formatCurrentTime();
                        DiskCache.writeDateFile(3, feedId, lastRefreshText);
                    }else{
                        page++;
                        feed.items.addAll(result.entries);
                        message.what=65;
                    }
                    // The entries are already in feed.items, so the result's list is emptied and
                    // dropped.
                    result.entries.clear();
                    result.entries=null;
                    sendToHandler(message);
                }
            }
        }
        else
            sendEmptyMessage(0);
    }

    /**
     * After the base handling, it also posts message 0 to the story content screen through
     * sendRefresh.
     */
    @Override
    public final void onLoadFailed(){
        super.onLoadFailed();
        StoryContentActivity.sendRefresh();
    }

    @Override
    public void onClick(View view){
        int viewId=view.getId();

        if(R.id.story_list_home!=viewId){
            // Asks for page+1, passing the first item's id as maxId.
            if(R.id.textsiteItemCount==viewId){
                moreTextView=(TextView)view;
                moreTextView.setText(R.string.story_list_more_loading);
                // The first item's id is the maxId, or 0 when feed.items is empty.
                loadStories(feedId,page+1,feed.items.isEmpty()?0:((Chapter)feed.items.get(0)).id);
            }else if(R.id.story_list_refresh==viewId){
                Toast.makeText(getBaseContext(),R.string.story_list_refresh,Toast.LENGTH_SHORT).show();
                refreshRequested=true;
                page=1;
                listFinished=false;
                refreshButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadStories(feedId,page,0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_list);
        Intent intent=getIntent();
        feedId=intent.getLongExtra("Extra_FeedID", 0);
        // The feed must be non-null, because its title and items are read right away.
        feed=((GarvaVelApplication)getApplication()).findBookmarkById(feedId);
        rootLayout=(RelativeLayout)findViewById(R.id.story_list_frame);
        background=AppUtils.decodeRawResource(this,R.drawable.editon_bg);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(background));
        TextView titleTextView=(TextView)findViewById(R.id.story_list_title);
        titleTextView.setText(feed.title);
        gridView=(GridView)findViewById(R.id.story_list_grid_view);
        adapter=new StoryListAdapter(this,feed,rootLayout, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new StoryListItemClickListener(this));
        // The last page loaded, at nine stories a page: 20 items give page 3 and 9 give page 1.
        page=(feed.items.size()+8)/9;
        lastRefreshText=DiskCache.readDateFile(3, feedId);
        StoryListAdapter.reset();
        refreshButton=(ImageButton)findViewById(R.id.story_list_refresh);
        progressBar=(ProgressBar)findViewById(R.id.story_list_refresh_progressbar);
        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears the static handler while it is this instance's; with no newer instance, later
        // static sends are no-ops.
        if(handler==ownHandler)
            handler=null;
        moreTextView=null;
        // The grid is hidden before the reference is dropped, and the adapter is released.
        if(gridView!=null)
            gridView.setVisibility(View.GONE);
        gridView=null;
        if(adapter!=null){
            adapter.release();
            adapter=null;
        }
        // Clears the feed's items, passing false, before dropping the reference.
        if(feed!=null){
            feed.clearItems(false);
            feed=null;
        }
        if(rootLayout!=null){
            rootLayout.setBackgroundDrawable(null);
            rootLayout.destroyDrawingCache();
        }
        rootLayout=null;
        AppUtils.recycleBitmap(background);
        background=null;
        lastRefreshText=null;
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
        keyDown=true;
        return super.onKeyDown(keyCode,keyEvent);
    }

    /**
     * Back, after a press seen here, cancels queued code-33 requests for this feed and then
     * finishes. Every release is consumed and resets keyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode,KeyEvent keyEvent){
        if(keyDown && keyCode==KeyEvent.KEYCODE_BACK){
            GarvaVelManager.clearTasks(33, 3, feedId);
            finish();
        }
        keyDown=false;
        return true;
    }
}
