/*
 * Data for one list entry: a type, a URL, and optionally a LocalItem module or a ContentItem
 * article. The values are set through the full constructor or directly on the fields.
 */
package com.eldarex.adapter;

import com.mq.model.ContentItem;
import com.mq.model.LocalItem;

// 列表数据项目
public final class ListItem {
    public String url = null;
    public int type = 0;
    public LocalItem module = null;
    public ContentItem article = null;

    public ListItem() {
    }

    public ListItem(int type, String url, LocalItem module,
            ContentItem article) {
        this.type = type;
        this.url = url;
        this.module = module;
        this.article = article;
    }
}
