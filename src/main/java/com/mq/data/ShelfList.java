/*
 * Holds books with a count and a visibility flag; books starts as an empty list.
 */
package com.mq.data;

import java.util.ArrayList;

public final class ShelfList {

    public int count = 0;
    public boolean visible = false;
    public ArrayList books = null;

    public ShelfList() {
        if (this.books == null) this.books = new ArrayList();
    }
}
