package com.garvavel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.data.ItemList;
import com.mq.model.LocalItem;
import com.mq.model.SeriesGroup;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

/**
 * The book store: the novel categories (request 63), a search button and back. A category opens
 * BookStoreListActivtiy, which reads it from the application's search results.
 */
public class BookStoreActivtiy extends CommonActivity
{
	static BookStoreActivtiy activeInstance = null;
	static Handler handler = null;

	View loadingView;
	View placeholderView;
	ListView listView;
	ArrayAdapter adapter;
	private final ArrayList categories = new ArrayList();

	/** Puts the category at this position where the list screen looks it up, then opens it. */
	static void onItemClicked(BookStoreActivtiy activity, int position)
	{
		LocalItem category = (LocalItem) activity.categories.get(position);
		GarvaVelApplication app = (GarvaVelApplication) activity.getApplication();
		if (app.findSearchResultById(category.id) == null)
			app.getSearchResults().add(new SeriesGroup(category.id, category.title, category.extra, null));
		openActivity(activity, BookStoreListActivtiy.class, category.id);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_main);
		activeInstance = this;
		handler = new BookStoreHandler(this);
		loadingView = findViewById(R.id.loading);
		placeholderView = findViewById(R.id.placeholder);
		listView = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter(this, R.layout.bookstore_main_item, R.id.title, categories) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(R.id.title)).setText(((LocalItem) getItem(position)).title);
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BookStoreItemClickListener(this));
		findViewById(R.id.back).setOnClickListener(new BookStoreBackClickListener(this));
		findViewById(R.id.search).setOnClickListener(new BookStoreSearchClickListener(this));
		GarvaVelManager.enqueueTask(new ApiRequest(63, ApiJson.buildBaseParams(), this));
	}

	@Override
	public final void onCategoryGroups(ItemList list)
	{
		if (handler == null)
			return;
		if (list == null || list.items.isEmpty())
		{
			handler.sendEmptyMessage(0);
			return;
		}
		// The list stays hidden until message 94, so it is filled here and shown there.
		categories.clear();
		categories.addAll(list.items);
		handler.sendEmptyMessage(94);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (activeInstance == this)
		{
			activeInstance = null;
			handler = null;
		}
	}
}
