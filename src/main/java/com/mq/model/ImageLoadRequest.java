package com.mq.model;

/**
 * A module icon to load for the home grid: the cell, the module and the icon size.
 */
public final class ImageLoadRequest
{
    public int pagePosition;
    public LocalItem item;
    public int width;
    public int height;
    public int imageIndex;
    public String url;
    public boolean useCache = true;

    public ImageLoadRequest(int pagePosition, LocalItem item, int width, int height, int imageIndex,
            String url)
    {
        this.pagePosition = pagePosition;
        this.item = item;
        this.width = width;
        this.height = height;
        this.imageIndex = imageIndex;
        this.url = url;
    }
}
