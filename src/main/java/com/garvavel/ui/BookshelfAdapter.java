/*
 * Feeds a three-column bookshelf grid from an ItemList. getCount pads the book count, plus one add
 * slot, up to whole rows of three with at least nine cells. getView sizes each cell from the
 * screen and header height, picks a background per column, and fills the cell as a book, the add
 * slot or an empty cell. Covers not yet in memory are fetched by CoverLoadTask, which finds its
 * target view through the holders list and the id tag that getView puts on each cover. getCount
 * must run before getView because it sets dataCount, and release ends the adapter's use by
 * recycling its bitmaps and dropping every view and data reference.
 */
package com.garvavel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookRecord;
import com.mq.model.ItemList;

import java.util.ArrayList;

/**
 * 书架显示使用的 Adapter
 */
final class BookshelfAdapter extends BaseAdapter {
    /**
     * 最少显示的格子数
     */
    private final int shelfColumns = 9;
    /**
     * 每行的格子数
     */
    private final int shelfRows = 3;
    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 书籍列表
     */
    private ItemList data = null;
    /**
     * 存放 ViewHolder
     */
    ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
    /**
     * 用来保存 ImageView 的 list
     */
    private ArrayList<ImageView> imageViews = null;
    /**
     * 背景图
     */
    private Bitmap shelfBg = null;
    /**
     * Backgrounds for the middle and right columns, where position % 3 is 1 or 2; shelfBg covers
     * column 0.
     */
    private Bitmap shelfBgLeft = null;
    private Bitmap shelfBgRight = null;
    /**
     * Number of books, set by getCount; getView treats position dataCount as the add slot and any
     * later position as an empty cell.
     */
    private int dataCount = 0;
    /**
     * 外围包含进 title 的 layout
     */
    private RelativeLayout header = null;
    /**
     * Supplies the status bar offset and the resources used when sizing and drawing cells.
     */
    final BookshelfActivity activity;

    /**
     *
     * 构造函数
     *
     * @param data
     *            数据列表
     * @param header
     *            外围包含进 title 的 layout
     * @param context
     *            上下文
     */
    public BookshelfAdapter(BookshelfActivity bookshelfactivity,
            ItemList data, RelativeLayout header, Context context) {
        super();
        activity = bookshelfactivity;
        this.data = data;
        this.context = context;
        // The three shelf bitmaps are decoded once here and shared by every cell until release
        // recycles them.
        shelfBg = AppUtils.decodeRawResource(this.context,
                R.drawable.background_tabel);
        shelfBgLeft = AppUtils.decodeRawResource(this.context,
                R.drawable.background_tabel_left);
        shelfBgRight = AppUtils.decodeRawResource(this.context,
                R.drawable.background_tabel_right);
        this.header = header;
        this.imageViews = new ArrayList<ImageView>();
    }

    /**
     *
     * 清掉 imageView 中的 bitmap
     *
     */
    public final void clearImages() {
        // Only the cover views lose their bitmaps; the bitmaps stay on the BookRecords, so the
        // next getView can set them again.
        if (this.imageViews != null) {
            for (ImageView image : this.imageViews) {
                image.setImageBitmap(null);
            }
        }
    }

    /**
     *
     * 释放资源
     *
     */
    public final void release() {
        // Recycles the shelf bitmaps and clears all references; getView reads shelfBg and header,
        // so the grid must not draw through this adapter afterwards.
        AppUtils.recycleBitmap(shelfBg);
        AppUtils.recycleBitmap(shelfBgLeft);
        AppUtils.recycleBitmap(shelfBgRight);
        shelfBg = null;
        shelfBgLeft = null;
        shelfBgRight = null;
        if (this.imageViews != null) {
            this.imageViews.clear();
            this.imageViews = null;
        }
        if (this.holders != null) {
            // Holder fields are cleared as well, and CoverLoadTask checks holders for null, so a
            // task that finishes after release finds no view and resets the book's coverState to
            // 0.
            for (ViewHolder holder : this.holders) {
                holder.container = null;
                holder.frame = null;
                holder.cover = null;
                holder.title = null;
                holder.root = null;
            }
            this.holders.clear();
            this.holders = null;
        }
        this.context = null;
        this.data = null;
        this.header = null;
    }

    /**
     *
     * 书籍列表变化后调用：格子放开封面，已删除的书随后释放
     *
     */
    public final void updateItems() {
        clearImages();
    }

    @Override
    public final int getCount() {
        // Starts from the nine-cell minimum, which is returned as is when there is no data.
        int count = shelfColumns;
        if (this.data != null && this.data.items != null) {
            count = this.data.items.size();
            this.dataCount = count;
            // One extra slot for the add cell after the books.
            count += 1;
        } else {
            return count;
        }
        // Rounds up to a full row of three: 10 books give 11 slots, and since 11 % 3 is 2 the
        // result is (3 + 1) * 3 = 12 cells; 5 books give 6 slots, fewer than nine, so nine cells.
        if (count >= shelfColumns) {
            if (count % shelfRows != 0) {
                return (count / shelfRows + 1) * shelfRows;
            }
        } else {
            return shelfColumns;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        if (this.data != null && this.data.items != null) {
            if (position <= this.data.items.size() - 1) {
                this.data.items.get(position);
            }
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated, its cover view is recorded for clearImages, and its holder is
        // kept in holders so CoverLoadTask can search it; a recycled cell brings its holder back
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.bookshelf_grid_item, null);
            // A view that has not been measured reports size zero, so it gets fill-parent grid
            // params until the real cell params are set below.
            if (convertView.getWidth() == 0 || convertView.getHeight() == 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            ImageView image = (ImageView) convertView
                    .findViewById(R.id.grid_item_cover);
            this.imageViews.add(image);

            holder = new ViewHolder(this);
            holder.root = convertView;
            convertView.setTag(holder);
            this.holders.add(holder);
        } else {
            if (convertView.getWidth() == 0 || convertView.getHeight() == 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            holder = (ViewHolder) convertView.getTag();
        }

        // Child views are looked up again on every bind, whether the cell is new or recycled.
        if (holder != null) {
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.grid_item_container);
            holder.frame = (FrameLayout) convertView
                    .findViewById(R.id.grid_item_frame);
            holder.cover = (ImageView) convertView
                    .findViewById(R.id.grid_item_cover);
            holder.title = (TextView) convertView
                    .findViewById(R.id.grid_item_text);
        }

        if (convertView != null) {
            final int percent = 35;
            final float coverScale = 1.3f;
            final int titlePadding = 12;
            // Column index, 0 to 2, within the row; it picks the background and the horizontal
            // alignment below.
            int lastLine = position % shelfRows;
            Bitmap bgBitmap = shelfBg;
            // Cells split the space under the status bar and header into three rows and the screen
            // width into three columns: an 800 px screen with a 25 px status bar and a 75 px
            // header gives cells 700 / 3 = 233 px high.
            int titleBarHeight = AppUtils.getStatusBarTop(this.activity)
                    + header.getHeight();
            int listHeight = GarvaVelManager.screenHeight - titleBarHeight;
            int shelfItemHeight = listHeight / shelfRows;
            int shelfItemWidth = GarvaVelManager.screenWidth / shelfRows;
            AbsListView.LayoutParams cellParams = new AbsListView.LayoutParams(
                    shelfItemWidth, shelfItemHeight);
            // The cover is 70% of a column wide and 1.3 times that high, but at most 70% of the
            // cell height, after which its width becomes height / 1.2. On a 1280 x 720 screen with
            // 100 px of bars the cell is 206 high, so the 298 x 387 cover is capped to 144 high
            // and 120 wide.
            int coverWidth = (int) (0.7f * GarvaVelManager.screenWidth / shelfRows);
            int coverHeight = (int) (coverWidth * coverScale);
            if (coverHeight > shelfItemHeight * 0.7f) {
                coverHeight = (int) (shelfItemHeight * 0.7f);
                coverWidth = (int) (coverHeight / 1.2f);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    coverWidth, coverHeight);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            int bgHeight = shelfBg.getHeight();
            // The bottom margin scales 35 by cell height over background height in integer math,
            // e.g. 233 * 35 / 466 = 17; a zero-height background falls back to 35.
            params.bottomMargin = bgHeight > 0 ? shelfItemHeight * percent / bgHeight : percent;
            int rule = RelativeLayout.ALIGN_PARENT_RIGHT;
            // Column 0 keeps shelfBg and right-aligns the cover, column 1 uses the left background
            // and centres it, and column 2 uses the right background and left-aligns it.
            if (lastLine == 1) {
                bgBitmap = shelfBgLeft;
                rule = RelativeLayout.CENTER_HORIZONTAL;
            } else if (lastLine == 2) {
                bgBitmap = shelfBgRight;
                rule = RelativeLayout.ALIGN_PARENT_LEFT;
            }
            params.addRule(rule);
            Resources res = this.activity.getResources();
            holder.container.setBackgroundDrawable(new BitmapDrawable(res,
                    bgBitmap));

            // Positions below dataCount are books and position dataCount is the add slot; later
            // positions are padding cells whose frame and cover are hidden while the shelf
            // background stays.
            if (position <= this.dataCount) {
                holder.frame.setVisibility(ImageView.VISIBLE);
                holder.cover.setVisibility(ImageView.VISIBLE);
                if (position == this.dataCount) {
                    holder.frame
                            .setBackgroundResource(R.drawable.add_item_default);
                    holder.cover.setImageBitmap(null);
                    holder.title.setText("");
                } else {
                    holder.frame
                            .setBackgroundResource(R.drawable.grid_item_default);
                    final BookRecord item = (BookRecord) this.data.items.get(position);
                    holder.title.setText(item.title);
                    // A missing or recycled cover is cleared and the view is tagged with the book
                    // id so the async result can find it. A load starts only when extra is not
                    // blank and coverState is 0, and CoverLoadTask's constructor sets the state to
                    // 1, so rebinding while a load runs starts no second one.
                    if (item.cover == null || item.cover.isRecycled()) {
                        holder.cover.setImageBitmap(null);
                        holder.cover.setTag(item.id);
                        if (!AppUtils.isBlank(item.extra)
                                && item.coverState == 0) {
                            ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
                            // The cover view's current layout size is passed on as the decode
                            // target.
                            CoverLoadTask task = new CoverLoadTask(this,
                                        this.context, item, lp.width, lp.height);
                            task.execute(new String[]{item.extra});
                        }
                    } else {
                        holder.cover.setImageBitmap(item.cover);
                        // Once a cover is shown the title text is cleared, so titles appear only
                        // on cells without a cover image.
                        holder.title.setText("");
                    }
                }
                holder.frame.setLayoutParams(params);
                // The title gets side padding of a twelfth of the cover width, e.g. 112 / 12 = 9
                // px.
                holder.title.setPadding(coverWidth / titlePadding, 0, coverWidth
                        / titlePadding, 0);
            } else {
                holder.frame.setVisibility(ImageView.GONE);
                holder.cover.setVisibility(ImageView.GONE);
            }

            holder.container.setLayoutParams(cellParams);
        }
        return convertView;
    }
}
