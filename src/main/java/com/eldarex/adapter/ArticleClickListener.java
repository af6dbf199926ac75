/*
 * Starts ArticleContentActivity for one ContentItem by copying its fields into named extras;
 * ArticleTitleAdapter creates one listener per title view each time a row is bound.
 */
package com.eldarex.adapter;

import android.content.Intent;
import android.view.View;

import com.garvavel.ui.ArticleContentActivity;
import com.mq.model.ContentItem;

//单击文章项目监听器
final class ArticleClickListener implements android.view.View.OnClickListener {
    final ArticleTitleAdapter adapter;
    private ContentItem article = null;

    public ArticleClickListener(ArticleTitleAdapter adapter,
            ContentItem article) {
        super();
        this.adapter = adapter;
        this.article = null;
        this.article = article;
    }

    public final void onClick(View v) {
        // A null article makes the click do nothing.
        if (article != null) {
            Intent intent = new Intent();
            // Extra_IsSearch is always true when the article screen is opened from this listener.
            intent.putExtra("Extra_IsSearch", true);
            intent.putExtra("Extra_NewsId", article.id);
            intent.putExtra("Extra_Title", article.title);
            intent.putExtra("Extra_From", article.url);
            // The numeric size field is sent as a string, so the receiver must read this extra as
            // a String, not as a number.
            intent.putExtra("Extra_UpdateTime",Long.toString(article.size));
            intent.putExtra("Extra_Content", article.cover);
            intent.putExtra("Extra_likeTimes", article.updatedAt);
            intent.putExtra("Extra_commentCount", article.createdAt);
            intent.setClass(adapter.context, ArticleContentActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
