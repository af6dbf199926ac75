/*
 * Holds up to six sub-item views, each with its title, subtitle, row, tag, footer and count views,
 * plus a title pair for the whole block. reset drops every reference, and clearRow empties one
 * sub-item.
 */
package com.eldarex.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// 大块框包装类
public final class ModuleViewHolder {
    public View rootView = null;
    public View views[] = new View[6];
    public TextView titles[] = new TextView[6];
    public TextView subtitles[] = new TextView[6];
    public LinearLayout rows[] = new LinearLayout[6];
    public TextView tags[] = new TextView[6];
    public LinearLayout footers[] = new LinearLayout[6];
    public TextView counts[] = new TextView[6];
    public TextView titleView = null;
    public TextView subtitleView = null;
    public boolean recycled = false;
    public int index = 0;

    public final void reset() {
        for (int i = 0; i < views.length; i++) {
            views[i] = null;
        }
        for (int i = 0; i < titles.length; i++) {
            titles[i] = null;
            subtitles[i] = null;
            rows[i] = null;
            tags[i] = null;
            footers[i] = null;
            counts[i] = null;
        }

        this.titleView = null;
        this.subtitleView = null;
        recycled = false;
        rootView = null;
    }

    /**
     * row must be 0 or more; values of 6 or more are ignored.
     */
    public final void clearRow(int row) {
        if (row < views.length) {
            // The text is cleared and the row and footer are hidden with GONE so they take no
            // space; the tag and count views are left as they are.
            if (titles[row] != null) {
                titles[row].setText(null);
            }
            if (subtitles[row] != null) {
                subtitles[row].setText(null);
            }
            if (rows[row] != null) {
                rows[row].setVisibility(View.GONE);
            }
            if (footers[row] != null) {
                footers[row].setVisibility(View.GONE);
            }
        }
    }
}
