/*
 * Base chapter-group fields; ChapterGroup.clearItems(true) nulls the title, subtitle and cover
 * declared here.
 */
package com.mq.model;

public class ChapterBase
{
    public long id;
    public String title;

    /** cover address */
    public String cover;

    public String subtitle;
}
