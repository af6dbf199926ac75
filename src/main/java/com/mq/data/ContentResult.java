package com.mq.data;

public final class ContentResult
{
    public int code = 0;
    public String content;
}
