/*
 * Writes the list given at construction as the new set of stored categories, on a separate thread.
 */
package com.garvavel.manager;

import java.util.ArrayList;

final class ItemListSaveThread extends Thread
{
    private final ArrayList items;

    ItemListSaveThread(ArrayList list)
    {
        super();
        this.items = list;
    }

    @Override
    public final void run()
    {
		GarvaVelManager.dbHelper.replaceCategories(items);
    }
}
