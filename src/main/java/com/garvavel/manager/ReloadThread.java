/*
 * Reloads the task list from the database and checks each entry's slot against the tables in
 * FirstRunActivity. It then passes every entry to AppUtils.addToCategory and writes the list back
 * only if some slot index changed. Last, it interrupts the manager's sync thread and reports the
 * reload finished.
 */
package com.garvavel.manager;

import com.garvavel.ui.FirstRunActivity;
import com.mq.common.AppUtils;
import com.mq.model.LocalItem;

import java.util.ArrayList;

final class ReloadThread extends Thread {
    final GarvaVelManager manager;

    ReloadThread(GarvaVelManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run()
    {
		ArrayList items = ((GarvaVelApplication) GarvaVelManager.appContext.getApplicationContext()).getTasks();
		GarvaVelManager.dbHelper.getCategories(items);
		int len = items.size();
    	boolean flag = false;
		for (int i = 0; i < len; i++)
    	{
			LocalItem item = (LocalItem)items.get(i);
			int local_default_index = -1;
    		// Only items with no extra and a slot index from 0 to 8 are checked against itemTypes.
    		if ((AppUtils.isBlank(item.extra)) && (item.index >= 0) && (item.index < 9))
    		{
    			// When rows 0 and 1 do not hold this slot's type and id, the entry is matched
    			// against the two extra slots instead. A match takes its image resource from row 3
    			// and moves the entry to that slot unless it is already there; for example, an
    			// entry at slot 5 matching extra slot 1 gets index 1 and sets flag.
    			if ((FirstRunActivity.itemTypes[0][item.index] != item.type) || (FirstRunActivity.itemTypes[1][item.index] != item.id))
    			{
    				for (int j = 0; j < 2; j++)
    				{
    					if ((FirstRunActivity.itemExtras[0][j] != item.type)
    							|| (FirstRunActivity.itemExtras[1][j] != item.id))
    						continue;
    					else
    					{
    						local_default_index = FirstRunActivity.itemExtras[3][j];
    						if (item.index == j)
    							break;
    						item.index = j;
    						flag = true;
    						break;
    					}
    				}
    			}
        		else
        		{
        			local_default_index = FirstRunActivity.itemTypes[3][item.index];
        		}
        		if (local_default_index != -1)
        		{
        			item.image = AppUtils.decodeRawResource(GarvaVelManager.appContext, local_default_index);
        		}
    		}
    		AppUtils.addToCategory(item, GarvaVelManager.appContext);
    		
    	}
		if (flag)
			GarvaVelManager.dbHelper.saveCategories(items);
		this.manager.syncThread.interrupt();
		GarvaVelManager.finishReload(manager);
    }
}
