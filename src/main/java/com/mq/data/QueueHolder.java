/*
 * Holds a list of items and a count; items starts as an empty list.
 */
package com.mq.data;

import java.util.ArrayList;

public final class QueueHolder {

    public int count = 0;
    public ArrayList items = null;

    public QueueHolder() {
        items = new ArrayList();
    }
}
