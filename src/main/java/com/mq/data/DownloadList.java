/*
 * Holds downloaded entries, a loaded flag and a total. clear empties and then nulls entries, so
 * the list must be replaced before reuse.
 */
package com.mq.data;

import java.util.ArrayList;

public final class DownloadList {
    public boolean loaded = false;
    public ArrayList entries = null;
    public int total = 0;

    public DownloadList() {
        this.entries = new ArrayList();
    }

    public final void clear() {
        this.entries.clear();
        this.entries = null;
    }
}
