package com.mq.model;

/**
 * One kind of content in the menu, from CategoryConstants.
 */
public final class CategoryItem
{
    public int type;
    public String title;
    public String subtitle;

    public CategoryItem(int type, String title, String subtitle)
    {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }
}
