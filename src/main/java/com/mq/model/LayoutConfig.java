package com.mq.model;

/**
 * Text view Configuration
 * 
 */
public final class LayoutConfig
{
    /** Text size */
    public int textSize = 25;

    /** Space between lines */
    public int lineSpace = 20;
}
