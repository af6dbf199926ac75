/*
 * Replaces the stored books with the first list passed in, off the main thread; with no database
 * helper or no argument nothing is written.
 */
package com.garvavel.manager;

import android.os.AsyncTask;

import java.util.ArrayList;

final class ListAsyncTask extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object... arg0)
    {
        ArrayList[] data = (ArrayList[]) arg0;
        if (GarvaVelManager.dbHelper == null)
            return null;
        if (data.length > 0)
        {
        	ArrayList items = data[0];
        	GarvaVelManager.dbHelper.replaceBooks(items);
        }
        return null;
    }
}
