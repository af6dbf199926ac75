/*
 * Deletes a book's folder under the books directory in the background, then removes the book and
 * its reading progress rows from the database; the book id is the first argument.
 */
package com.garvavel.manager;

import android.os.AsyncTask;

import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.common.FileUtils;

import java.io.File;

final class DeleteDirectoryTask extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object... arg0)
    {
        Long[] list = (Long[]) arg0;
        new DiskCache();
        FileUtils.deletePath(AppUtils.booksDir + list[0].longValue() + File.separator);
        if (GarvaVelManager.dbHelper == null)
            return null;
        if (list.length > 0)
        {
        	GarvaVelManager.dbHelper.deleteBook(list[0].longValue());
            GarvaVelManager.dbHelper.deleteProgressesByBook(list[0].longValue());
        }
        return null;
    }
}
