/*
 * Runs the manager's account update off the main thread for the first user info passed in; with no
 * arguments it does nothing.
 */
package com.garvavel.manager;

import android.os.AsyncTask;

import com.mq.model.UserInfo;

final class ImportAsyncTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object... arg0)
    {
        UserInfo[] account = (UserInfo[]) arg0;
        if (account.length > 0)
        {
        	GarvaVelManager.getInstance().updateAccount(account[0]);
        }
        return null;
    }
}
