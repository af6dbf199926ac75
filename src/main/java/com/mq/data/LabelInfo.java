/*
 * Pairs a numeric code with a text, zero and null by default.
 */
package com.mq.data;

public final class LabelInfo {
    public int code = 0;
    public String text = null;
}
