package com.mq.data;

import com.mq.model.ItemList;
import com.mq.model.PageItem;

/**
 * A book's chapter list (request 65): the ret code and the chapters as PageItems.
 */
public final class BookListResult
{
    public int code = 0;
    public ItemList itemList = new ItemList();

    public final void clear()
    {
        for (Object item : itemList.items) {
            ((PageItem) item).clear();
        }
        itemList.items.clear();
    }
}
