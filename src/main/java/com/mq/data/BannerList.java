/*
 * Holds banner results and a count; items starts empty and is appended to for type 99.
 */
package com.mq.data;

import java.util.ArrayList;

public final class BannerList {
    public ArrayList items = null;
    public int count = 0;

    public BannerList() {
        if (items == null) items = new ArrayList();
    }
}
