package com.garvavel.manager;

import com.mq.model.Bookmark;

/**
 * The reader's database work that runs off the main thread.
 */
public final class ReaderManager
{
    /** Deletes a bookmark from the database in the background. */
    public static void sendRequest(final Bookmark bookmark)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                if (GarvaVelManager.dbHelper != null)
                    GarvaVelManager.dbHelper.deleteProgress(bookmark);
            }
        }.start();
    }
}
