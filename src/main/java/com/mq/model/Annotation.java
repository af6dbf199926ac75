/*
 * Plain annotation record; Annotated.releaseResources() nulls its title and author.
 */
package com.mq.model;

public final class Annotation
{
    public long id;
    public String title;
    public String author;
    public int type = 0;
    public int position = 0;
    public boolean read = false;
}
