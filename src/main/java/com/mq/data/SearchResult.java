/*
 * Holds search entries, a loaded flag and a total. clear empties and nulls entries, so the list
 * must be replaced before reuse.
 */
package com.mq.data;

import java.util.ArrayList;

public final class SearchResult {
    public boolean loaded = false;
    public ArrayList entries = null;
    public int total = 0;

    public SearchResult() {
        this.entries = new ArrayList();
    }

    public final void clear() {
        this.entries.clear();
        this.entries = null;
    }
}
