/*
 * Shows a paged, pull-to-refresh list of top comments for one feed, taken from a disk cache when
 * the page is cached and from the network otherwise. loadPage either hands cached JSON to
 * GarvaVelManager.dispatchCommand or enqueues request 71; results arrive in onDataLoaded, which
 * appends a page or, on a refresh, replaces the items and stores a new refresh time, then posts a
 * message to the static handler. The loading flag blocks a second network request until a result
 * or onLoadComplete clears it.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarex.adapter.TopCommentAdapter;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.common.FileUtils;
import com.mq.data.DownloadList;
import com.mq.model.SeriesItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.widget.PullToRefreshListView;

import java.util.Random;

public class TopCommentListActivtiy extends CommonActivity {
	
	PullToRefreshListView listView;
	TopCommentAdapter adapter = null;
	View footerView;
	TextView footerText;
	
	/**
	 * Pages merged into dataList so far: 0 before the first result, set to 1 by a refresh and
	 * raised by one for each appended page.
	 */
	int pageIndex = 0;
	/**
	 * The feed whose comments are shown, taken from "Extra_FeedID"; it also selects the cache
	 * directory and the refresh-time file.
	 */
	long feedId = 0;
	
	/**
	 * True once the last page has arrived (the reply's pageEnd). Static, so the value is shared by
	 * every instance. The constructor and reload() reset it before each new load.
	 */
	static boolean listFinished = false;
	
	/**
	 * True while a network request for a page is pending; loadPage enqueues nothing while it is
	 * set.
	 */
	boolean loading = false;
	/**
	 * When true, the next load skips the cache and the next non-empty result replaces the list
	 * instead of being appended.
	 */
	boolean firstPageRequest = false;
	
	/**
	 * Set by onKeyDown so that onKeyUp acts only on a key whose press reached this activity.
	 */
	private boolean keyPressed = false;
	
	/**
	 * The item folder for this feed, obtained from the application object; the adapter displays
	 * its items.
	 */
	SeriesItem dataList = null;
	
	static Handler handler = null;
	private Handler ownHandler = null;
	
	/**
	 * Last-updated label for the list: read from the date file in onCreate and rewritten after
	 * each successful refresh.
	 */
	String lastRefreshTime = null;
	
	/** 背景图片资源 */
	private static int[] backgroundIds = new int[] { R.drawable.topcomment_bg_04,
			R.drawable.topcomment_bg_03, R.drawable.topcomment_bg_01,
			R.drawable.topcomment_bg_02 };
	
	
	/** 背景图片资源 */
	private int backgroundRes = 0;
	
	// 注册handler
	public TopCommentListActivtiy(){
		listFinished = false;
		// Each new instance replaces the shared handler. onDestroy sets it back to null while it
		// is still this instance's.
		handler = ownHandler = new TopCommentHandler(this);
        
	}
	
	// 打开选中的文章
	final void openArticle(int position){
		// Opens the article viewer on the tapped entry, passing the folder id and the entry's
		// position, with request code 100.
		Intent intent = new Intent();
		intent.putExtra("Extra_CategoryId", dataList.id);
		intent.putExtra("Extra_ArrayListId", position);
		intent.setClass(this, ArticleContentActivity.class);
		startActivityForResult(intent, 100);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/** A pull-down refresh asks the network for page 1 instead of the cached page. */
	final void prepareRefresh(){
		firstPageRequest = true;
	}

	/** The list shows what arrived: further pages may be asked for. */
	final void onLoadComplete(){
		loading = false;
	}

	/**
	 * Starts over from the first page: clears the page count and the static end flag, then asks
	 * for page 1 with source id 0.
	 */
	final void reload(){
		pageIndex = 0;
		listFinished = false;
		loadPage(feedId, pageIndex + 1, 0);
	}
	
    /**
     * The pageIndex parameter hides the field of the same name, which this method leaves
     * unchanged. A cached page is used only when one exists and no refresh was asked for;
     * otherwise request 71 is enqueued, unless one is already pending.
     */
    public final void loadPage(long feedID, int pageIndex, long sourceId) {
        String json = GarvaVelManager.cachedTopComment(null, 1,feedID, pageIndex);
    	if(!AppUtils.isBlank(json) && !firstPageRequest){
    		 GarvaVelManager.dispatchCommand(json, 71, this, feedID);
    	}else{
    		if(!loading){
    			// Only the network path sets loading; onDataLoaded and onLoadComplete clear it.
    			loading = true;
    			GarvaVelManager.enqueueTask(new ApiRequest(71,
    					ApiJson.buildHotListParams(feedID, pageIndex, 6, sourceId, 2L, false), this,1,feedID,pageIndex,1L));
    		}
    	}
    }

	@Override
	public final void onRefreshStart() {
		// The handler is null once the last instance is destroyed, so a late refresh posts nothing.
		if(handler != null)
			handler.sendEmptyMessage(0);
	}

	@Override
	public final void onDataLoaded(DownloadList topCommentList) {
		// A null result, or a dataList already cleared by onDestroy, only resets the flags so a
		// later load can run.
		if(topCommentList == null || dataList == null){
			if(firstPageRequest)
				firstPageRequest = false;
			
			loading = false;
			return;
		}
		else {
			// listFinished is taken from the result even when the page has no entries.
			listFinished = topCommentList.loaded;
			if(topCommentList.entries != null && topCommentList.entries.size() > 0){
				Message message = new Message();
				
				// A refresh replaces the items and restarts pageIndex at 1, posting 85; otherwise
				// the page is appended and pageIndex grows by one, posting 2. After two appended
				// pages pageIndex is 2, and a refresh brings it back to 1.
				if(firstPageRequest){
					firstPageRequest = false;
					pageIndex = 1;
					dataList.clearItems(false);
					dataList.items.addAll(topCommentList.entries);
					message.what = 85;
					FileUtils.deleteMatchingFiles(DiskCache.getDirPath(1, this.feedId), 
							"list_top_", "list_top_1");
					// The new time is stored so the next onCreate shows it as the last-updated
					// label.
					this.lastRefreshTime = "上次刷新:" + AppUtils.formatCurrentTime();
					DiskCache.writeDateFile(1, this.feedId, lastRefreshTime);
				}
				else{
					pageIndex++;
					dataList.items.addAll(topCommentList.entries);
					message.what = 2;
				}
				
				// The entries are already added to dataList before the result's own list is
				// cleared.
				topCommentList.clear();
				handler.sendMessage(message);
			}
			else{
				// An empty refresh result keeps the current items and only clears the refresh
				// flag.
				if(firstPageRequest)
					firstPageRequest = false;
				else{
					// An empty page with listFinished set still posts message 2, the same one an
					// appended page posts.
					if(listFinished){
						handler.sendEmptyMessage(2);
					}
				}
			}
		}
		
		loading = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.topcomment_list);
    	// The quick-start tip, dialog 17, is shown only while the settings flag is unset and no
    	// popup exists yet.
    	if(!GarvaVelManager.settings.slidePromptTopCommentFlag){
    		if(null == popupDialog)
    			showDialog(17);
    	}
		
		feedId = this.getIntent().getLongExtra("Extra_FeedID", 0);
		// A caller can force a network load on entry by setting "Extra_IsFirstPage".
		firstPageRequest = this.getIntent().getBooleanExtra("Extra_IsFirstPage", false);
		dataList = ((GarvaVelApplication)this.getApplication()).findOrCreateRootFolder(feedId);
    	
    	// 重置页码
    	pageIndex = 0;
    	
    	
		TextView textView = (TextView) this.findViewById(R.id.head_text);
		textView.setText(R.string.top_comments);
		

		ImageView htmlButton = (ImageView) this.findViewById(R.id.head_button);
		htmlButton.setClickable(true);
		htmlButton.setOnClickListener(new TopCommentClickListener(this));

		Random r = new Random(System.currentTimeMillis());
		// Seeded from the clock, so the header background is one of the four images, index 0 to 3,
		// chosen anew each time the screen opens.
		int index = r.nextInt(backgroundIds.length);
		backgroundRes = backgroundIds[index];
		
		RelativeLayout topView = (RelativeLayout) this.findViewById(R.id.topcomment_list_topview);
		topView.setBackgroundResource(backgroundRes);
		
		footerView = LayoutInflater.from(this)
        .inflate(R.layout.listview_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.list_footer_text);
		
		listView = (PullToRefreshListView) this.findViewById(R.id.topcomment_list_listview);
		listView.setOnItemClickListener(new TopCommentItemClickListener(this));
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		listView.addFooterView(footerView);

		adapter = new TopCommentAdapter(this, dataList);
		// The header and the list items share the same randomly chosen background.
		adapter.setItemBackground(backgroundRes);

		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new TopCommentLoadMoreListener(this));

		 this.lastRefreshTime = DiskCache.readDateFile(1, feedId);
		 
		listView.setLastUpdated(lastRefreshTime);

		// reload runs last, after dataList, the adapter and the refresh label are set, because the
		// loaded page is merged into dataList.
		this.reload();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        // Dialog 17 is the quick-start tip: it fills the window, dims what lies behind it to half,
        // and its close image handles touches.
        case 17:popupDialog = createPopupDialog();
    	View view = this.getLayoutInflater().inflate(R.layout.quickstart_tip, null);
    	popupDialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                		ViewGroup.LayoutParams.FILL_PARENT));
    	Window window = popupDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    	window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	ImageView closeBtn = (ImageView)popupDialog.findViewById(R.id.quickstart_close);
    	closeBtn.setOnTouchListener(new TopCommentTouchListener(this));
            dialog = popupDialog;
            break;
        default: dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cleared first while it is still this instance's, so onRefreshStart posts nothing once no
		// instance is left.
		if(handler == ownHandler)
			handler = null;
		
		// Results that arrive after this see a null dataList and only reset the flags.
		if(adapter != null){
			adapter.recycle();
		}
		
		adapter = null;
		
		if(dataList != null){
			dataList.clearItems(false);
		}
		dataList = null;
	}

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    this.keyPressed = true;
	    return super.onKeyDown(keyCode, event);
	  }

	  @Override
	  public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes only if its key-down reached this activity; a key-up left over from a
		// press on the previous screen is ignored. Every key-up is reported as handled.
		if(this.keyPressed){
			this.keyPressed = false;
			if(keyCode == KeyEvent.KEYCODE_BACK){
				finish();
			}
		}
	    return true;
	  }
	
}
