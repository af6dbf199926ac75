package com.mq.model;

import java.util.ArrayList;

/**
 * Compact items
 * 
 */
public final class ItemList
{
    /** adapter items */
    public ArrayList items = new ArrayList();
}
