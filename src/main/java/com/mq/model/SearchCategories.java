package com.mq.model;

/**
 * The kinds a search looks through locally: the item lists by type code, with their titles.
 */
public final class SearchCategories
{
    public static final int[] keys = CategoryConstants.categoryIds;
    public static final String[] titles = CategoryConstants.categoryNames;
}
