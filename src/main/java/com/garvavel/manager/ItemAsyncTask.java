/*
 * Saves the first book record passed in to the database on a background thread; it returns without
 * work when there is no database helper or no argument.
 */
package com.garvavel.manager;

import android.os.AsyncTask;

import com.mq.model.BookRecord;

final class ItemAsyncTask extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object... arg0)
    {
        BookRecord[] data = (BookRecord[]) arg0;
        if (GarvaVelManager.dbHelper == null)
            return null;
        if (data.length > 0)
        {
        	BookRecord item = data[0];
        	GarvaVelManager.dbHelper.saveBook(item);
        }
        return null;
    }
}
