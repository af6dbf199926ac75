/*
 * Holds recommended entries, a loaded flag and a total; entries starts empty and has no clear
 * method.
 */
package com.mq.data;

import java.util.ArrayList;

public final class RecommendList {
    public boolean loaded = false;
    public ArrayList entries = null;
    public int total = 0;

    public RecommendList() {
        this.entries = new ArrayList();
    }
}
