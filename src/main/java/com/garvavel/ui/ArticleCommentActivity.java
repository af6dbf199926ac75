/*
 * Shows the comments of one article as a paged list. Each request asks the manager for ten
 * comments of one page, and the reply comes back in onResult, which passes it to the handler as
 * message 1 and stores the comment count as the activity result. The isLoading flag allows one
 * request at a time. Refresh starts again from page 1, while the footer button asks for page + 1
 * anchored on the first comment's key. Posting a comment, after an optional login, returns here
 * and reloads the list, and onDestroy clears the handler so a late reply is released instead of
 * posted.
 */
package com.garvavel.ui;

import android.app.Activity;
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

public class ArticleCommentActivity extends CommonActivity implements View.OnClickListener
{
	private long articleId = 0;
	int page = 1;
	boolean atEnd = false;
	boolean isLoading = false;

	TextView commentCountView = null;
	TextView loadingView = null;
	Button loadMoreButton = null;
	ListView commentList = null;

	LinearLayout noMoreLayout = null;
	LinearLayout errorLayout = null;
	boolean isRefreshing = false;
	ArrayList comments = new ArrayList();
	int commentTotal = 0;
	CommentListAdapter2 commentAdapter = null;
	private long lastCommentId = 0;

	private void requestComments(long articleId, int page, long lastCommentId)
	{
		// Page size is fixed at ten. A fresh load passes lastCommentId 0, while later pages pass
		// the first comment's key so paging stays anchored to the same starting point.
		org.json.JSONObject args = ApiJson.buildPagedIdParams(articleId, page, 10, lastCommentId);
		// Request type 14 is sent with this activity as the callback, so the reply arrives through
		// onResult.
		ApiRequest request = new ApiRequest(14, args, this);
		GarvaVelManager.sendCommand(request);
	}

	/**
	 * Releases the cached bitmap of each element, then empties the list; a null list is ignored.
	 * Every element must be a CachedBitmap, or the loop throws ClassCastException.
	 */
	static void releaseComments(ArrayList list)
	{
		if (list != null)
		{
			for (CachedBitmap b : (ArrayList<CachedBitmap>) list)
				b.release();
			list.clear();
		}
	}

	/** A load has ended: new loads are accepted and the footer offers the next page again. */
	final void finishLoading()
	{
		isLoading = false;
		if (loadMoreButton != null)
			loadMoreButton.setText(R.string.load_more);
	}

	/** Lets the adapter keep a holder for each row of the list. */
	final void updateContentSize(ArrayList list)
	{
		if (commentAdapter != null && list != null)
			commentAdapter.ensureHolderCapacity(list.size());
	}

	final void updateContentSize()
	{
		updateContentSize(comments);
	}

	private void reloadComments()
	{
		// A refresh is ignored while any request is pending, so it never overlaps a page load.
		if (!isLoading)
		{
			isLoading = true;
			loadingView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			noMoreLayout.setVisibility(View.GONE);
			// The load-more footer may have been taken off the list, so it is added back to let
			// further pages be requested again.
			if (commentList.getFooterViewsCount() <= 0)
				commentList.addFooterView(loadMoreButton);
			atEnd = false;
			page = 1;
			isRefreshing = true;
			isLoadingMore = false;
			requestComments(articleId, page, 0);
			// Message 2 is sent only while the activity lives, because onDestroy sets the handler
			// to null.
			if (handler != null)
				handler.sendEmptyMessage(2);
		}
	}

	private boolean guestAllowed = true;

	protected void onActivityResult(int request, int result, Intent data)
	{
		super.onActivityResult(request, result, data);
		// Code 1 is the send-comment screen and code 2 the login screen, while -1 is RESULT_OK. A
		// successful login opens the send-comment screen, and a successful send then reloads the
		// list.
		if (1 == request)
		{
			if (-1 == result)
				reloadComments();
		} else if (2 == request)
		{
			if (-1 == result)
			{
				Intent intent1 = new Intent(getBaseContext(), ArticleSendCommentActivity.class);
				intent1.putExtra("Extra_ArticleId", articleId);
				startActivityForResult(intent1, 1);
			}
		}
	}

	Handler handler = new ArticleCommentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_comment_view);
		Intent intent = getIntent();
		articleId = intent.getLongExtra("Extra_NewsId", 0);
		commentCountView = (TextView) findViewById(R.id.id_nav_bar_article_num);
		loadingView = (TextView) findViewById(R.id.id_cmtlistscr_txtLoading);
		loadingView.setVisibility(View.VISIBLE);
		commentList = (ListView) findViewById(R.id.id_worklist);
		noMoreLayout = (LinearLayout) findViewById(R.id.id_no_more);
		errorLayout = (LinearLayout) findViewById(R.id.id_load_error);
		ImageButton refreshButton = (ImageButton) findViewById(R.id.id_nav_bar_refresh);
		refreshButton.setOnClickListener(this);
		Button commentButton = (Button) findViewById(R.id.id_nav_bar_comment);
		commentButton.setOnClickListener(this);
		loadMoreButton = (Button) getLayoutInflater().inflate(R.layout.load_button, null);
		loadMoreButton.setText(R.string.load_more);
		loadMoreButton.setOnClickListener(this);
		loadMoreButton.setVisibility(View.GONE);
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button spans the full
		// width and takes the height of its content.
		AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(-1, -2);
		loadMoreButton.setLayoutParams(layoutparams);
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to appear.
		if (commentAdapter == null)
		{
			commentList.addFooterView(loadMoreButton);
			commentAdapter = new CommentListAdapter2(getBaseContext(), comments);
			commentList.setAdapter(commentAdapter);
		}

		commentList.setOnScrollListener(new ArticleCommentScrollListener(this));
		page = 1;
		requestComments(articleId, page, 0);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing the handler first means any later reply is released in onResult instead of
		// being posted to a finished activity.
		handler = null;
		if (comments != null)
		{
			for (CachedBitmap b : (ArrayList<CachedBitmap>) comments)
				b.release();
			comments.clear();
			comments = null;
		}
		if (commentAdapter != null)
		{
			commentAdapter.release();
			commentAdapter = null;
		}
		loadMoreButton = null;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		// Returns true for every key, so all key-up events count as handled here.
		return true;
	}

	boolean isLoadingMore = false;

	public void onClick(View v)
	{
		int viewId = v.getId();
		if (R.id.id_nav_bar_comment == viewId)
		{
			UserInfo account = GarvaVelManager.getAccount();
			weiboShare = GarvaVelManager.getWeiboShare(this);
			weiboShare.init(handler);
			// While guestAllowed is true, the send screen opens even without a login. Otherwise
			// login runs first under request code 2.
			if (account.loggedIn || guestAllowed)
			{
				Intent intent1 = new Intent(getBaseContext(), ArticleSendCommentActivity.class);
				intent1.putExtra("Extra_ArticleId", articleId);
				startActivityForResult(intent1, 1);
			} else
			{
				Intent intent1 = new Intent(getBaseContext(), LoginActivity.class);
				intent1.putExtra("KEY_REQ_RESULT", true);
				startActivityForResult(intent1, 2);
			}
		} else if (R.id.id_nav_bar_refresh == viewId)
		{
			reloadComments();
		} else if (R.id.pageloader_button == viewId && !isLoading)
		{
			// On the first load-more, the key of the comment at position 0 is kept as the anchor.
			// For example, on page 1 the request asks for page 2 after that key, and later pages
			// reuse it.
			if (page == 1 && comments.size() > 0)
			{
				lastCommentId = ((CachedBitmap) comments.get(0)).key;
			}
			isLoadingMore = true;
			isRefreshing = false;
			isLoading = true;
			loadMoreButton.setText(R.string.loading_more);
			requestComments(articleId, page + 1, lastCommentId);
		}
	}

	@Override
	public final void onResult(ItemGroup group)
	{
		if (handler != null)
		{
			Message msg = new Message();
			msg.what = 1;
			msg.obj = group;
			Intent data = new Intent();
			// The group's timestamp is returned to the caller as the comment count, under
			// RESULT_OK, on every reply.
			if (group != null)
				data.putExtra("EXTRA_COMMENTNUM", group.timestamp);
			setResult(Activity.RESULT_OK, data);
			handler.sendMessage(msg);
		} else
		{
			// With no handler, nothing takes over the group, so its resources are freed here.
			if (group != null)
				group.release();
		}
	}
}
