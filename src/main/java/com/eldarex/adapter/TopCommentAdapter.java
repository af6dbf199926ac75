/*
 * Adapter for a list of comment articles from a SeriesItem, showing each article's source, title
 * and image with the commenter's name, note, time and icon. getView binds a row and, when a bitmap
 * is missing, starts an ImageLoadTask that later finds the row through the holders list and the id
 * tags set here. Bitmaps are kept on the articles, so rows that scroll back into view reuse them.
 * recycle releases the placeholder bitmaps, the article images and the holders, and afterwards the
 * adapter holds no data.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.garvavel.ui.CommonActivity;
import com.garvavel.ui.R;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.ContentItem;
import com.mq.model.SeriesItem;

import java.util.ArrayList;

// 热点评论列表适配器
public final class TopCommentAdapter extends BaseAdapter {
    private SeriesItem data = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Package-visible so that ImageLoadTask can search it for the view tagged with a finished
     * item's id.
     */
    ArrayList holders = null;

    private Bitmap defaultBitmap = null;
    private Bitmap loadingBitmap = null;

    int selectedPosition = -1;
    /**
     * Upper bound on the number of holders created; once it is reached, holders are reused by
     * position modulo their count.
     */
    private int maxHolders = 10;
    private int imageWidth = 0;
    private int itemBackground = 0;

    public TopCommentAdapter(Context context, SeriesItem data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = data;
        this.holders = new ArrayList();

        this.loadingBitmap = AppUtils.decodeRawResource(context,
                2130837962);
        this.defaultBitmap = AppUtils.decodeRawResource(context,
                2130837702);

        int leftMargin = context.getResources().getDimensionPixelOffset(
                2131296473);
        int rightMargin = context.getResources().getDimensionPixelOffset(
                2131296474);
        // The main image width is the screen width less both side margins; for example, 720 minus
        // 24 and 24 gives 672 pixels.
        this.imageWidth = GarvaVelManager.screenWidth - leftMargin - rightMargin;
    }

    public final void recycle() {
        AppUtils.doNothing();

        AppUtils.recycleBitmap(this.defaultBitmap);
        this.defaultBitmap = null;

        AppUtils.recycleBitmap(this.loadingBitmap);
        this.loadingBitmap = null;

        // Holder views are cleared only when data is set, but the holder list is cleared and set
        // to null either way, so getView must not run after recycle.
        if (this.data != null) {
            for (int i = 0; i < this.holders.size(); i++) {
                TopCommentHolder holder = (TopCommentHolder) this.holders
                        .get(i);
                
                holder.iconView.setImageBitmap(null);
                holder.userIconView.setImageBitmap(null);
            }
        }
        this.holders.clear();
        this.holders = null;

        if (this.data != null) {
            for (int i = 0; i < data.items.size(); i++) {
                ContentItem article = (ContentItem) data.items.get(i);
                AppUtils.recycleBitmap(article.image);
                article.image = null;
            }
        }
        this.data = null;

        this.inflater = null;
    }

    public final void setItemBackground(int background) {
        this.itemBackground = background;
    }

    public final int getCount() {
        return this.data != null ? data.items.size() : 0;
    }

    public final Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < getCount() ? (ContentItem) data.items.get(position)
                : null;
    }

    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // The article is read before the bounds check below, so position must be below getCount.
        ContentItem article = (ContentItem) this.data.items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(2130903198, null);
        }

        convertView.getTag();
        TopCommentHolder holder;

        int holderCount = holders.size();
        // An existing holder is taken by index; otherwise a new one is made while there are fewer
        // than maxHolders, and after that position % holderCount is used, so position 23 with 10
        // holders reuses holder 3. Whichever holder is chosen is pointed at this row's views
        // below.
        if (position < holderCount) {
            holder = (TopCommentHolder) holders.get(position);
        } else {
            if (maxHolders > 0) {
                if (holderCount < maxHolders) {
                    holder = new TopCommentHolder(this);
                    holders.add(holder);
                } else {
                    int index = position % holderCount;
                    holder = (TopCommentHolder) holders.get(index);
                }
            } else {
                holder = new TopCommentHolder(this);
                holders.add(holder);
            }
        }

        holder.iconView = (ImageView) convertView
                .findViewById(R.id.topcomment_icon);
        holder.titleView = (TextView) convertView
                .findViewById(R.id.topcomment_title);
        holder.subtitleView = (TextView) convertView
                .findViewById(R.id.topcomment_subtitle);
        holder.itemLayout = (RelativeLayout) convertView
                .findViewById(R.id.topcomment_layout);

        holder.userIconView = (ImageView) convertView
                .findViewById(R.id.user_icon);
        holder.timeView = (TextView) convertView.findViewById(R.id.user_time);
        holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
        holder.noteView = (TextView) convertView.findViewById(R.id.user_note);

        convertView.setTag(holder);

        if (convertView != null && position < getCount()) {
            final String u = "TopCommentListAdapter,getView,position=" + position;
            AppUtils.doNothing();

            // A blank url shows a fixed fallback label in the title view.
            if(AppUtils.isBlank(article.url)) {
                holder.titleView.setText("新闻网");
            } else {
                holder.titleView.setText(article.url);
            }
            
            holder.subtitleView.setText(article.title);

            // The tag is the article id as a Long, which ImageLoadTask compares using Long.valueOf
            // to find this view.
            holder.iconView.setTag(Long.valueOf(article.id));

            if (article.meta != null) {
            holder.nameView.setText(article.meta.name);
            holder.noteView.setText(article.meta.note);
            holder.userIconView.setTag(Long.valueOf(article.meta.key));

            // An expireTime of 0 shows no time. timeView is then cleared so a recycled view shows
            // no earlier text.
            if (article.meta.expireTime != 0) {
                String dataText = CommonActivity
                        .formatTime(article.meta.expireTime);

                final String t = "dataText=" + dataText;
                AppUtils.doNothing();

                holder.timeView.setText(dataText);
            } else {
                holder.timeView.setText("");
            }
            }

            // A background of 0 leaves the layout's own background unchanged.
            if (this.itemBackground != 0) {
                holder.itemLayout.setBackgroundResource(itemBackground);
            }

            // A stored bitmap is shown at once; otherwise the view is emptied so that a recycled
            // row does not keep another article's image.
            if (article.image != null) {
                final String r = "TopCommentListAdapter,getView,setImageBitmap,icon=" + article.image;
                AppUtils.doNothing();

                holder.iconView.setImageBitmap(article.image);
            } else {
                holder.iconView.setImageBitmap(null);

                AppUtils.doNothing();

                // status 1 marks a load in progress, so a row bound again while loading does not
                // start a second task. The summary field is used as the image URL.
                if (AppUtils.isBlank(article.summary) == false
                        && article.status != 1) {
                    
                    final String gg = "无图！！开始加载:title:" + article.title + "urL:" + article.summary;
                    AppUtils.doNothing();

                    article.status = 1;

                    ViewGroup.LayoutParams params = holder.iconView
                            .getLayoutParams();
                    
                    final String poi = "imageBg:w:" + params.width + "h:" + params.height;
                    AppUtils.doNothing();
                    
                    // Main images load with cropCenter set and are scaled to imageWidth; the
                    // height comes from the icon view's layout params.
                    ImageLoadTask task = new ImageLoadTask(this,
                            this.context, article, this.imageWidth,
                            params.height, true, false);
                    task.execute(new String[] { (String) article.summary });
                }
            }

            if (article.meta != null) {
                if (article.meta.bitmap != null) {
                    final String r = "TopCommentListAdapter,getView,setImageBitmap,userImageBitmap="
                            + article.meta.bitmap;
                    AppUtils.doNothing();

                    holder.userIconView.setImageBitmap(article.meta.bitmap);
                } else {
                    AppUtils.doNothing();

                    // The default bitmap is shown until the user icon arrives, or stays if it
                    // never loads.
                    holder.userIconView.setImageBitmap(this.defaultBitmap);

                    // meta.state 1 does for user icons what status 1 does for main images.
                    if (!AppUtils.isBlank(article.meta.path)
                            && article.meta.state != 1) {
                        
                        article.meta.state = 1;

                        ViewGroup.LayoutParams params = holder.userIconView
                                .getLayoutParams();
                        ImageLoadTask task = new ImageLoadTask(this, this.context,
                                article, params.width, params.height, false, true);
                        task.execute(new String[] { (String) article.meta.path });

                    }
                }
            }
        }

        return convertView;
    }

}
