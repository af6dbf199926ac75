/*
 * A background loop that, every refreshInterval milliseconds, picks a random text for the selected
 * module of each row from the application's TimedSlot. When that text differs from the module's
 * subtitle, it passes the adapter a message carrying an ImageLoadRequest. Setting running to false
 * ends the loop after the current pass and sleep.
 */
package com.eldarex.adapter;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelApplication;
import com.mq.model.ImageLoadRequest;
import com.mq.model.LocalItem;
import com.mq.model.TimedSlot;

// 刷新线程
final class ModuleRefreshThread extends Thread {
    /**
     * Volatile so that a write from another thread is seen by the loop condition.
     */
    public volatile boolean running = true;
    final ModuleListAdapter adapter;

    ModuleRefreshThread(ModuleListAdapter owner) {
        super();
        adapter = owner;
    }

    public final void run() {
        while (running) {
            int count = adapter.rows.size();
            // count is read once per pass, so rows added during a pass are visited on the next
            // one.
            for (int i = 0; i < count; i++) {
                ModuleRowHolder row = (ModuleRowHolder) adapter.rows.get(i);
                
                int selection = adapter.findSelectedIndex(row);
                if (selection != -1) {
                    LocalItem module = row.modules[selection];
                    
                    GarvaVelApplication application = (GarvaVelApplication) adapter.context
                            .getApplicationContext();

                    TimedSlot slot = application.findOrCreateCounter(
                            module.type, module.id);

                    if (slot != null && slot.entries != null && slot.entries.size() > 0) {
                        int range = slot.entries.size();
                        // nextInt(range) returns 0 to range - 1; with three entries the offset is
                        // 0, 1 or 2.
                        int offset = adapter.random.nextInt(range);

                        String text = null;
                        if (slot.entries != null && offset < slot.entries.size()) {
                            text = (String) slot.entries.get(offset);
                        }

                        // No message is sent for a blank text, for the text already shown as the
                        // subtitle, or for a module whose level is 1.
                        if (text != null	
                                && text.equals(module.subtitle) == false
                                && AppUtils.isBlank(text) == false
                                && module.level != 1) {
                            ImageView icon = row.iconHolders[selection].iconView;
                            ViewGroup.LayoutParams params = icon.getLayoutParams();
                            
                            ImageLoadRequest request = new ImageLoadRequest(selection, module, 
                                    params.width, params.height, row.viewType, text);
                           
                            Message msg = new Message();
                            msg.what = 13;
                            msg.obj = request;
                            // handleMessage is called directly here, on this worker thread.
                            adapter.handleMessage(msg);
                        }
                    }
                }
            }

            try {
                Thread.sleep(adapter.refreshInterval);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
