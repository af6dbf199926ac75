/*
 * Builds the fixed default shelf items: two channel items taken from parallel arrays, plus one
 * collection item and one novel item. The index of each of those two items equals the value
 * returned by collectionIcon() and novelIcon() respectively.
 */
package com.mq.model;

import java.util.ArrayList;

public final class DefaultShelf
{
    private static final int[] iconIds = {2, 7};
    private static final String[] names = {"看你妹", "极品段子"};
    private static final long[] channelIds = {1L, 2L};

    public static ArrayList defaultChannels()
    {
	LocalItem item;
        ArrayList channels = new ArrayList();
	// The loop length comes from names, so iconIds and channelIds need at least as many entries;
	// for i = 1 this yields an item with id 2 and index 7.
	for (int i = 0; i < names.length; i++) {
	    item = new LocalItem();
	    item.type = 11;
	    item.id = channelIds[i];
	    item.title = names[i];
            item.index = iconIds[i];
	    channels.add(item);
	}
        return channels;
    }
    
    public static LocalItem collectionItem()
    {
	LocalItem item = new LocalItem();
	item.type = 98;
	item.id = 8000;
        item.title = "我的收藏";
        item.index = 2130837589;
        return item;
    }
    
    public static int collectionIcon()
    {
	return 2130837589;
    }
    
    public static LocalItem novelItem()
    {
	LocalItem item = new LocalItem();
	item.type = 100;
	item.id = 0;
        item.title = "精彩小说";
        item.index = 2130837529;
        return item;
    }
    
    public static int novelIcon()
    {
	return 2130837529;
    }
}
