/*
 * Opens the content screen for one magazine entry on click. It passes the category, list, position
 * and holder indices as extras and waits for a result with request code 100. A negative list index
 * disables the click.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mq.common.AppUtils;
import com.garvavel.ui.MagazineContentActivity;

final class MagazineItemClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Mind the argument order: i is the position, j the holder index and k the list index.
     */
    public MagazineItemClickListener(MagazineListAdapter magazinelistadapter, int i, int j, int k)
    {
        adapter = magazinelistadapter;
        listId = -1;
        position = 0;
        holderId = 0;
        listId = k;
        holderId = j;
        position = i;
    }

    public final void onClick(View view)
    {
        if(listId < 0)
        {
            return;
        } else
        {
            Intent intent = new Intent();
            intent.putExtra("Extra_CategoryId", adapter.magazine.id);
            intent.putExtra("Extra_ArrayListId", listId);
            intent.putExtra("Extra_PositionId", position);
            intent.putExtra("Extra_HolderId", holderId);
            // adapter.context must be an Activity, since it is cast both to start the screen and
            // to set the transition.
            intent.setClass(adapter.context, MagazineContentActivity.class);
            (new StringBuilder("start ArticleContentActivity==p:")).append(position).append("h:").append(holderId).append("i:").append(listId).toString();
            AppUtils.doNothing();
            ((Activity)adapter.context).startActivityForResult(intent, 100);
            ((Activity)adapter.context).overridePendingTransition(0x10a0000, 0x10a0001);
            return;
        }
    }

    final MagazineListAdapter adapter;
    private int listId;
    private int position;
    private int holderId;
}
