/*
 * Holds read entries, a loaded flag and a total. clear empties and nulls entries, so the list must
 * be replaced before reuse.
 */
package com.mq.data;

import java.util.ArrayList;

public final class ReadList {
    public boolean loaded = false;
    public ArrayList entries = null;
    public int total = 0;

    public ReadList() {
        this.entries = new ArrayList();
    }

    public final void clear() {
        for (Object item : entries) {
        }
        this.entries.clear();
        this.entries = null;
    }
}
