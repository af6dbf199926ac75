/*
 * Replaces the stored categories with the list given at construction, running on its own thread.
 */
package com.garvavel.manager;

import java.util.ArrayList;

final class ItemListBackupThread extends Thread
{
    private final ArrayList items;

    ItemListBackupThread(ArrayList bundle)
    {
        super();
        this.items = bundle;
    }

    @Override
    public final void run()
    {
		GarvaVelManager.dbHelper.replaceCategories(items);
    }
}
