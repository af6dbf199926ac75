/*
 * Holds a timestamp, a type and a name, all zero or null by default.
 */
package com.mq.data;

public final class RecordInfo {
    public long timestamp = 0;
    public int type = 0;
    public String name = null;
}
