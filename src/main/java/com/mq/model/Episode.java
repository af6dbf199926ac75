/*
 * Holds one episode's fields; clear() drops the strings and zeroes the counters but keeps id and
 * free.
 */
package com.mq.model;

public final class Episode
{
    public long id;
    public String title;
    public String author;
    public long wordCount;
    public String url;
    public long updatedAt;
    public boolean free = false;

    public final void clear()
    {
	title = null;
	author = null;
	wordCount = 0;
        url = null;
        updatedAt = 0;
    }
}
