package com.garvavel.manager;

import com.mq.model.ItemList;

final class CategoryLoadThread extends Thread
{
    final GarvaVelManager manager;

    CategoryLoadThread(GarvaVelManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public final void run()
    {
    	// Without a database helper nothing is loaded. The stat thread is then not interrupted, and
    	// the load is never reported finished.
    	if (GarvaVelManager.dbHelper != null)
		{
			ItemList store = ((GarvaVelApplication) GarvaVelManager.appContext.getApplicationContext()).getHistoryStore();
			GarvaVelManager.dbHelper.getBooks(store.items);
			this.manager.statThread.interrupt();
			GarvaVelManager.finishCategoryLoad(manager);
		}
    }
}
