/*
 * Opens ArticleContentActivity for a news entry by index rather than by content. It passes the
 * category id of the adapter's newsPage together with list, position and holder indices. It starts
 * the activity for a result with request code 100 and uses a fade transition.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mq.common.AppUtils;
import com.garvavel.ui.ArticleContentActivity;

final class ArticleOpenListener implements android.view.View.OnClickListener {

	final ArticleListAdapter adapter;
	private int listIndex = -1;
	private int positionIndex = 0;
	private int holderIndex = 0;

    /**
     * The fields are first set to their defaults and then overwritten with the given indices.
     */
    public ArticleOpenListener(ArticleListAdapter adapter, int positionIndex, int holderIndex, int listIndex) {
        this.adapter = adapter;
        this.listIndex = -1;
        this.positionIndex = 0;
        this.holderIndex = 0;
        this.listIndex = listIndex;
        this.holderIndex = holderIndex;
        this.positionIndex = positionIndex;
    }

    @Override
    public final void onClick(View v) {
    	// A negative list index means the row has no entry to open, so the click does nothing.
    	if(this.listIndex >= 0){
			Intent intent = new Intent();
			intent.putExtra("Extra_CategoryId", this.adapter.newsPage.id);
			intent.putExtra("Extra_ArrayListId", this.listIndex);
			intent.putExtra("Extra_PositionId", this.positionIndex);
			intent.putExtra("Extra_HolderId", this.holderIndex);
				
			// The adapter's context is cast to Activity for startActivityForResult and the
			// transition, so this listener needs an Activity context. Request code 100 identifies
			// the result.
			intent.setClass(this.adapter.context, ArticleContentActivity.class);
			String s = "start ArticleContentActivity==p:"+positionIndex+"h:"+holderIndex+"i:"+listIndex;
			AppUtils.doNothing();
			((Activity)this.adapter.context).startActivityForResult(intent, 100);
			((Activity)this.adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    	}
    }
}
