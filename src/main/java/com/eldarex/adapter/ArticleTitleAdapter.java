/*
 * Feeds a list view with one title row per ContentItem in the given list. Recycled row views are
 * reused, and each bind attaches a new ArticleClickListener to the title so a tap opens that
 * article. The listener reads the package-visible context to start the activity.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavel.ui.R;
import com.mq.model.ContentItem;

import java.util.ArrayList;

// 文章列表适配器
public final class ArticleTitleAdapter extends BaseAdapter {
    private ArrayList items = null;
    private LayoutInflater inflater = null;
    Context context = null;

    public ArticleTitleAdapter(Context context, ArrayList articles) {
        this.context = context;
        items = articles;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        // A null list reports zero rows, so the list never asks getView for a position.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing view is inflated; a recycled one keeps its layout and gets a new
            // title and listener below.
            convertView = inflater.inflate(2130903181, null);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        ContentItem article = (ContentItem) items.get(position);
        titleView.setText(article.title);

        titleView.setOnClickListener(new ArticleClickListener(this,
                (ContentItem) items.get(position)));

        return convertView;
    }
}
