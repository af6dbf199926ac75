/*
 * Shared item fields; clear() nulls the strings and the date, leaving id, updatedAt and byteCount
 * intact.
 */
package com.mq.model;

import java.util.Date;

public class ItemBase
{
    public long id;
    public String title;
    public String author;
    public Date createdDate;
    public long updatedAt;
    public long byteCount;

    public final void clear()
    {
	title = null;
	author = null;
	createdDate = null;
    }
}
