/*
 * Holds a page of items with a count, a page-end flag and a timestamp. release casts every item to
 * CachedBitmap and releases it before clearing and dropping the list, so items must hold only that
 * type.
 */
package com.mq.data;

import java.util.ArrayList;

public final class ItemGroup {

    public int count = 0;
    public boolean pageEnd = false;
    public long timestamp = 0;
    public ArrayList items = new ArrayList();

    public final void release() {
        if (items != null) {
            for (Object item : items) {
                CachedBitmap bitmap = (CachedBitmap) item;
                bitmap.release();
            }
            items.clear();
            items = null;
        }
    }
}
