/*
 * Saves the first bookmark passed in as reading progress in the background, then clears that
 * bookmark, so callers should not reuse it afterwards.
 */
package com.garvavel.manager;

import android.os.AsyncTask;

import com.mq.model.Bookmark;

final class ItemUpdateTask extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object... arg0)
    {
        Bookmark[] data = (Bookmark[]) arg0;
        if (GarvaVelManager.dbHelper == null)
            return null;
        if (data.length > 0)
        {
        	GarvaVelManager.dbHelper.saveProgress(data[0]);
            data[0].clear();
        }
        return null;
    }
}
