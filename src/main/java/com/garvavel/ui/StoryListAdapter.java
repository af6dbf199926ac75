/*
 * Feeds a grid of story chapters with three cells per row, each a third of the screen width wide
 * and a third of the height left below the status bar and header tall. Each cell draws one of
 * three backgrounds decoded in the constructor, chosen by its column, and chapter cells place an
 * inner content box at the bottom. The count adds three cells after the data, so exactly one extra
 * cell falls in the middle column; it shows a list-end or load-more label and passes its clicks to
 * the activity. After release the adapter can no longer draw cells.
 */
package com.garvavel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarex.adapter.ItemViewHolder;
import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;

import java.util.ArrayList;
import java.util.Iterator;

final class StoryListAdapter extends BaseAdapter {
    /**
     * Background for the first column; its height also scales the content box's bottom margin.
     */
    Bitmap bgBitmap = null;
    /**
     * Number of chapters, refreshed by each getCount call and read by getView to tell chapter
     * cells from the trailing ones.
     */
    int dataCount = 0;
    com.mq.model.ChapterGroup data = null;
    /**
     * Header whose height, plus the status bar top, is subtracted from the screen height before
     * rows are sized.
     */
    RelativeLayout headerView = null;
    Bitmap leftBitmap = null;
    Context context = null;
    final StoryListActivity activity;
    /**
     * Every holder getView creates, kept so release can drop their view references.
     */
    private ArrayList<ItemViewHolder> viewHolders = new ArrayList<>();
    Bitmap rightBitmap = null;

    /**
     * The three cell backgrounds are decoded once here and shared by all cells until release
     * recycles them.
     */
    public StoryListAdapter(StoryListActivity storylistactivity, com.mq.model.ChapterGroup textsiteinfos, RelativeLayout relativelayout, Context context2) {
        this.activity = storylistactivity;
        this.data = textsiteinfos;
        this.context = context2;
        this.bgBitmap = AppUtils.decodeRawResource(this.context, 2130837513);
        this.leftBitmap = AppUtils.decodeRawResource(this.context, 2130837514);
        this.rightBitmap = AppUtils.decodeRawResource(this.context, 2130837515);
        this.headerView = relativelayout;
    }

    public static void reset() {
    }

    /**
     * Recycles the bitmaps and clears the holders, context, data and header; getView must not run
     * afterwards, since it reads bgBitmap and headerView.
     */
    public final void release() {
        AppUtils.recycleBitmap(this.bgBitmap);
        AppUtils.recycleBitmap(this.leftBitmap);
        AppUtils.recycleBitmap(this.rightBitmap);
        this.bgBitmap = null;
        this.leftBitmap = null;
        this.rightBitmap = null;
        if (this.viewHolders != null) {
            Iterator<ItemViewHolder> iterator = this.viewHolders.iterator();
            while (iterator.hasNext()) {
                ItemViewHolder itemviewholder = iterator.next();
                itemviewholder.itemLayout = null;
                itemviewholder.contentLayout = null;
                itemviewholder.titleText = null;
                itemviewholder.iconView = null;
                itemviewholder.moreIcon = null;
                itemviewholder.countText = null;
                itemviewholder.divider = null;
            }
            this.viewHolders.clear();
            this.viewHolders = null;
        }
        this.context = null;
        this.data = null;
        this.headerView = null;
    }

    @Override
    public final int getCount() {
        // With null data or items the last dataCount stays, so the three trailing cells are always
        // counted; 7 chapters give 10 cells.
        if (!(this.data == null || this.data.items == null)) {
            this.dataCount = this.data.items.size();
        }
        return this.dataCount + 3;
    }

    @Override
    public final Object getItem(int i) {
        if (!(this.data == null || this.data.items == null || i >= this.data.items.size())) {
            this.data.items.get(i);
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ItemViewHolder itemviewholder;
        int i2 = 1;
        if (view != null) {
            // A recycled view with no measured size gets match-parent params before it is reused.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
            }
            itemviewholder = (ItemViewHolder) view.getTag();
        } else {
            // New views are inflated without a parent and tagged with a holder that is also
            // recorded for release.
            view = LayoutInflater.from(this.context).inflate(2130903196, (ViewGroup) null);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
            }
            itemviewholder = new ItemViewHolder();
            itemviewholder.divider = view;
            view.setTag(itemviewholder);
            this.viewHolders.add(itemviewholder);
        }
        if (itemviewholder != null) {
            itemviewholder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
            itemviewholder.contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);
            itemviewholder.titleText = (TextView) view.findViewById(R.id.textsiteTitle);
            itemviewholder.footerLayout = (LinearLayout) view.findViewById(R.id.footerLayout);
            itemviewholder.timeText = (TextView) view.findViewById(R.id.textsiteFeedTime);
            itemviewholder.countText = (TextView) view.findViewById(R.id.textsiteItemCount);
        }
        if (view != null) {
            // cells are laid out three per row: right, center, left
            int i3 = i % 3;
            Bitmap bitmap = this.bgBitmap;
            // Row height is a third of the screen height left below the status bar and header; a
            // 1280 screen with status top 50 and header 90 gives (1280 - 140) / 3 = 380.
            int statusBarTop = AppUtils.getStatusBarTop(this.activity);
            int height = statusBarTop + this.headerView.getHeight();
            int height2 = (GarvaVelManager.screenHeight - height) / 3;
            AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(GarvaVelManager.screenWidth / 3, height2);
            // The content box starts at 70% of a cell's width with a height of 1.2 times that; a
            // 720 wide screen gives 168 by 201.
            int i4 = (int) ((((float) GarvaVelManager.screenWidth) * 0.7f) / 3.0f);
            int i5 = (int) (((float) i4) * 1.2f);
            // If that height exceeds 70% of the row, it is capped there and the width recomputed
            // to keep the ratio; with a 250 row, 201 > 175, so the box becomes 145 by 175.
            if (((float) i5) > ((float) height2) * 0.7f) {
                i5 = (int) (((float) height2) * 0.7f);
                i4 = (int) (((float) i5) / 1.2f);
            }
            RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(i4, i5);
            // Rule 12 is ALIGN_PARENT_BOTTOM, pinning the box to the cell's bottom edge.
            layoutparams2.addRule(12);
            // The bottom margin is 45 scaled by row height over background height, so a 380 row
            // and a 190 high bitmap give 90; a height of 0 falls back to 45.
            int hw = this.bgBitmap.getHeight();
            if (hw > 0) {
                hw = (height2 * 45) / hw;
            } else {
                hw = 45;
            }
            layoutparams2.bottomMargin = hw;
            // Rules 11, 14 and 9 are ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL and ALIGN_PARENT_LEFT;
            // column 1 draws leftBitmap and column 2 rightBitmap.
            int i6 = 11;
            if (1 == i3) {
                bitmap = this.leftBitmap;
                i6 = 14;
            } else if (2 == i3) {
                bitmap = this.rightBitmap;
                i6 = 9;
            }
            layoutparams2.addRule(i6);
            BitmapDrawable bitmapdrawable = new BitmapDrawable(this.activity.getResources(), bitmap);
            itemviewholder.itemLayout.setBackgroundDrawable(bitmapdrawable);
            // Positions below dataCount are chapters; the box is padded by a twentieth of its
            // width and the title by a seventh.
            if (i < this.dataCount) {
                com.mq.model.Chapter chapter = (com.mq.model.Chapter) this.data.items.get(i);
                itemviewholder.countText.setVisibility(8);
                itemviewholder.contentLayout.setVisibility(0);
                itemviewholder.contentLayout.setPadding(i4 / 20, 0, i4 / 20, 0);
                itemviewholder.contentLayout.setLayoutParams(layoutparams2);
                itemviewholder.titleText.setPadding(i4 / 7, 0, i4 / 7, 0);
                itemviewholder.titleText.setText(chapter.title);
                // The footer with the formatted file size shows only for a positive size.
                if (chapter.fileSize > 0) {
                    itemviewholder.footerLayout.setVisibility(0);
                    itemviewholder.timeText.setText(AppUtils.formatCount(chapter.fileSize));
                } else {
                    itemviewholder.footerLayout.setVisibility(8);
                }
            } else if (1 == i3) {
                itemviewholder.contentLayout.setVisibility(8);
                if (!StoryListActivity.listFinished) {
                    i2 = 0;
                }
                if (i2 != 0) {
                    itemviewholder.countText.setText(2131361978);
                } else {
                    itemviewholder.countText.setText(2131361844);
                }
                itemviewholder.countText.setVisibility(0);
                itemviewholder.countText.setOnClickListener(this.activity);
            } else {
                itemviewholder.contentLayout.setVisibility(8);
                itemviewholder.countText.setVisibility(8);
            }
            // Each cell is finally sized to a third of the screen width by one row height.
            itemviewholder.itemLayout.setLayoutParams(layoutparams);
        }
        return view;
    }
}
