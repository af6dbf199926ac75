package com.mq.model;

/**
 * An ad on a brand page (ApiJson.parseBrandPage). readTimes counts the views to report.
 */
public final class AdItem
{
    public long id;
    public int adType;
    public int readTimes;
    public String iconUrl;
    public String title;
    public String adDesc;
    public String linkUrl;
    public String adImage;
}
