package com.mq.model;

import java.util.Date;

public final class CategoryEntry
{
    public long id;
    public String title;
    public String iconUrl;
    public long count;
    public Date updateDate;
}
