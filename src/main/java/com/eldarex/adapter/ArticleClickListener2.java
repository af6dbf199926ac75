/*
 * Opens ArticleContentActivity when one article row of ArticleListAdapter2 is clicked. It copies
 * the item's fields into intent extras under fixed keys and starts the activity from the adapter's
 * context.
 */
package com.eldarex.adapter;

import android.content.Intent;
import android.view.View;

import com.garvavel.ui.ArticleContentActivity;
import com.mq.model.ContentItem;

final class ArticleClickListener2 implements android.view.View.OnClickListener{
	final ArticleListAdapter2 adapter;
	private ContentItem article;

    public ArticleClickListener2(ArticleListAdapter2 adapter, ContentItem article) {
        this.adapter = adapter;
        this.article = null;
        this.article = article;
    }

    @Override
    public final void onClick(View v) {
    	// A listener built with a null item ignores clicks.
    	if(this.article != null){
			Intent intent = new Intent();
			intent.putExtra("Extra_IsSearch", true);
			intent.putExtra("Extra_NewsId", article.id);
			intent.putExtra("Extra_Title", article.title);
			intent.putExtra("Extra_From", article.url);
			// The size field is sent as its decimal string, so 2048 becomes "2048". The other
			// extras keep their own field types.
			intent.putExtra("Extra_UpdateTime", Long.toString(this.article.size));
			intent.putExtra("Extra_Content",this.article.cover);
			intent.putExtra("Extra_likeTimes", this.article.updatedAt);
			intent.putExtra("Extra_commentCount", this.article.createdAt);
				
			intent.setClass(adapter.context, ArticleContentActivity.class);

			this.adapter.context.startActivity(intent);
    	}
    }
}
