/*
 * Groups a list of entries under a slot index and a time, both set at construction.
 */
package com.mq.model;

import java.util.ArrayList;

public final class TimedSlot
{
    public ArrayList entries = new ArrayList();
    public int index;
    public long time;
    
    public TimedSlot(int index, long time)
    {
	this.index = index;
	this.time = time;
    }
}
