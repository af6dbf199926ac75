/*
 * Shows a search keyword field whose OK button and back arrow are handled by
 * SearchSubmitClickListener and SearchCloseClickListener; request errors post message 0 to the
 * static handler that the constructor sets.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class BookStoreSearchActivtiy extends CommonActivity
{
	private static boolean searching = false;

	private int pageIndex;

	private long feedId;

	private boolean keyDown;
	private boolean flag;

	static Handler handler = null;

	EditText searchInput = null;
	private String keyword = null;

	public BookStoreSearchActivtiy()
	{
		pageIndex = 1;
		feedId = 0;
		keyDown = false;
		flag = false;
		BookStoreSearchActivtiy.searching = false;
		// Each new instance replaces the static handler with one bound to itself, and resets
		// searching.
		BookStoreSearchActivtiy.handler = new SearchHandler(this);
	}

	@Override
	public final void onRequestError()
	{
		if (null != BookStoreSearchActivtiy.handler)
			BookStoreSearchActivtiy.handler.sendEmptyMessage(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_list_search);
		TextView title = (TextView) findViewById(R.id.txtSubTitle);
		title.setText("搜索");

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setClickable(true);
		// 返回
		btnBack.setOnClickListener(new SearchCloseClickListener(this));

		this.searchInput = (EditText) findViewById(R.id.txtKeyword);
		ImageView btnOK = (ImageView) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new SearchSubmitClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case 17:
			// Dialog 17 returns CommonActivity's progressDialog.
			return this.progressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the static handler whichever instance set it, so onRequestError posts nothing
		// afterwards.
		BookStoreSearchActivtiy.handler = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		this.keyDown = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back finishes only when its key-down reached this screen, and every key-up is reported
		// as handled.
		if (this.keyDown)
		{
			this.keyDown = false;
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				break;
			default:
				break;
			}
		}
		return true;
	}
}
