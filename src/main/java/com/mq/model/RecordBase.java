/*
 * Base record with an id and text fields; clear() nulls the text but keeps id.
 */
package com.mq.model;

public class RecordBase
{
    public long id;
    public String title;
    public String cover;
    public String subtitle;

    public final void clear()
    {
	title = null;
	subtitle = null;
	cover = null;
    }
}
