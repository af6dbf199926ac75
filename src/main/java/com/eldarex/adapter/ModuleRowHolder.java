/*
 * Views and modules for one row of up to six cells, with each array indexed by cell. The
 * constructor creates an IconViewHolder for each cell but leaves the layouts and modules null.
 */
package com.eldarex.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.mq.model.LocalItem;

// 行包装类
public final class ModuleRowHolder {
    public View rootView = null;
    public RelativeLayout relativeLayouts[];
    public IconViewHolder iconHolders[];
    public LocalItem modules[];
    public boolean selected = false;
    public int viewType = 0;

    public ModuleRowHolder() {
        relativeLayouts = new RelativeLayout[6];
        iconHolders = new IconViewHolder[6];
        modules = new LocalItem[6];

        for (int i = 0; i < iconHolders.length; i++) {
            iconHolders[i] = new IconViewHolder();
        }
    }
}
