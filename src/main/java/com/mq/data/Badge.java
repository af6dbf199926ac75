/*
 * Holds a count and a text, zero and null by default.
 */
package com.mq.data;

public final class Badge {
    public int count = 0;
    public String text = null;
}
