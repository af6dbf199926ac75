/*
 * Holds one image entry's metadata and an optional thumbnail. summary starts as an empty string,
 * while the other text fields start null.
 */
package com.mq.data;

import android.graphics.Bitmap;

public final class ImageItem {
    public long timestamp = 0;
    public String title = null;
    public String author = null;
    public String summary = "";
    public long size = 0;
    public String filePath = null;
    public long updateTime = 0;
    public String category = null;
    public String linkUrl = null;
    public Bitmap thumbnail = null;
}
