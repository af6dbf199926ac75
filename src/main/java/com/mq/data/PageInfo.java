/*
 * Holds one page's display fields plus lists of children and siblings. status starts at 2, both
 * lists start empty, and every other field keeps Java's zero, null or false default.
 */
package com.mq.data;

import java.util.ArrayList;

public final class PageInfo {
    public int status = 2;
    public int level = 0;
    public String icon = null;
    public String label = null;
    public ArrayList children = new ArrayList();
    public ArrayList siblings = new ArrayList();
    public String title;
    public String url;
    public String cover;
    public int pageNumber;
    public String author;
    public String summary;
    public int rank;
    public long createTime;
    public String tag;
    public String extra;
    public String remark;
    public String source;
    public String description;
    public String category;
    public int count;
    public boolean visible;
}
