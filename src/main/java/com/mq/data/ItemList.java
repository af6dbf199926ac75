/*
 * Holds generic item results and a count; items starts as an empty list.
 */
package com.mq.data;

import java.util.ArrayList;

public final class ItemList {
    public ArrayList items = null;
    public int count = 0;

    public ItemList() {
        if (this.items == null) this.items = new ArrayList();
    }
}
