package com.mq.model;

/**
 * Chapter information
 * 
 */
public final class Chapter
{
    /**
     * ChapterGroup.clearItems resets the text fields and position but leaves id, downloaded and
     * fileSize.
     */
    public long id;

    /** Chapter title */
    public String title;

    /** Chapter cover url */
    public String cover;

    /** Chapter position */
    public long position;

    /** Chapter URL */
    public String url;

    /** Whether downloaded or not */
    public boolean downloaded = false;

    /** Chapter size */
    public long fileSize = 0;

    /** Summary */
    public String summary;
}
