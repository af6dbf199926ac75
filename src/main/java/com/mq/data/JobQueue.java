/*
 * Holds jobs with a priority and a page-end flag. finishAll calls clear on each job, which must be
 * an ItemBase, then empties the list, which stays usable afterwards.
 */
package com.mq.data;

import com.mq.model.ItemBase;

import java.util.ArrayList;

public final class JobQueue {
    public int priority = 0;
    public boolean pageEnd = false;
    public ArrayList jobs = new ArrayList();

    public final void finishAll() {
        for (int i = 0; i < this.jobs.size(); i++) {
            ItemBase item = (ItemBase) this.jobs.get(i);
            item.clear();
        }
        this.jobs.clear();
    }
}
