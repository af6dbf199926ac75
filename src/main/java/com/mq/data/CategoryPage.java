package com.mq.data;

import java.util.ArrayList;

public final class CategoryPage
{
    public int code = 0;
    public boolean loaded = false;
    public ArrayList entries = new ArrayList();
}
