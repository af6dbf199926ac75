/*
 * Handles taps on the book store list: tapping the footer row requests the next page, and tapping
 * any other row opens that book's content.
 */
package com.garvavel.ui;

import android.view.View;
import android.widget.AdapterView;
import com.mq.model.PageDetail;

final class BookStoreListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final BookStoreListActivtiy activity;

    BookStoreListItemClickListener(BookStoreListActivtiy bookstorelistactivtiy)
    {
        activity = bookstorelistactivtiy;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(view.equals(activity.footerView))
        {
            if(!activity.requesting)
            {
                // The last item's id is sent as a cursor, or 0 when the feed or its items are null
                // or empty; taps during a request only change the footer text while loading.
                activity.requestBooks(activity.feedId, activity.sortType, activity.pageIndex + 1, activity.startPos, activity.feed != null && activity.feed.items != null && !activity.feed.items.isEmpty() ? ((PageDetail)activity.feed.items.get(activity.feed.items.size() - 1)).id : 0L, activity.searchKey);
            } else
            if(BookStoreListActivtiy.loading)
            {
                activity.setFooterText(2131361978);
            }
            return;
        } else
        {
            BookStoreListActivtiy.openBookContent(activity, i);
            return;
        }
    }
}
