/*
 * Holds a keyword with a type and a sort order, both zero by default.
 */
package com.mq.data;

public final class FilterInfo {
    public String keyword;
    public int type = 0;
    public int sortOrder = 0;
}
