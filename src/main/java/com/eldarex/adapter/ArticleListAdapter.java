/*
 * Feeds a ViewPager with pages of six articles taken from one SeriesItem, with a placeholder page
 * before the first content page and another after the last. getCount works out how the items split
 * into pages. instantiateItem builds a content view or reuses a cached one, then binds its six
 * slots. Before a view is dropped or refilled, destroyItem and the reuse path free the slot-0
 * background bitmap. Content views cycle through four cached views, so a page shares its view with
 * pages four positions away. Callers drive the placeholders through the update*State methods and
 * notifyFirstPageChanged, and refresh counters in place via updateItemCounters.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mq.R;
import com.mq.common.AppUtils;
import com.mq.model.ContentItem;
import com.mq.model.SeriesItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * <文章数据适配器>
 */
public class ArticleListAdapter extends PagerAdapter
{
    /**
     * Containers of the four page-header variants. Exactly one, picked at random in the
     * constructor, is made visible on every content page.
     */
    private final static int[] pageIconIds;
    private final static int[] pageColors;
    static
    {
        pageIconIds = new int[] { R.id.ivType1, R.id.ivType2, R.id.ivType3, R.id.ivType4 };
        // Background colors, indexed by colorIndex independently of the icon choice. Only the
        // ivType3 and ivType4 header variants use them.
        pageColors = new int[] { Color.parseColor("#0F80CE"), Color.parseColor("#F7C720"),
                Color.parseColor("#11A228"), Color.parseColor("#847BFD") };
    }

    /**
     * Modulus for the view cache, not the six items shown per page. Content page p uses cache slot
     * (p - 1) % 4, so pages 1 and 5 share a view.
     */
    private final int    itemsPerPage = 4;
    /**
     * Holds at most four inflated content views, appended in slot order as each slot is first
     * needed. release sets it to null.
     */
    ArrayList            recycledViews     = new ArrayList();

    private LayoutInflater inflater;
    Context                context      = null;
    SeriesItem             newsPage     = null;
    /**
     * List owned by the caller; every newly inflated ModuleViewHolder is appended to it.
     */
    ArrayList<ModuleViewHolder> holders      = null;


    /**
     * Number of content pages, recomputed by getCount. It keeps its old value if getCount runs
     * while newsPage or its items are null.
     */
    private int             pageCount    = 0;
    /**
     * Item count on the final content page, from 1 to 6.
     */
    private int             lastPageSize = 6;

    /**
     * Page-number label of the last content page. It is held until the next content page is bound,
     * so its text can be rewritten with the pageCount current at that moment.
     */
    private TextView    pageIndicatorView = null;
    private int            pageIndicatorPos  = 0;


    /* 通知第1面已更改 */
    private boolean        firstPageNotify  = false;
    /**
     * Kept so that a title set before the first placeholder is inflated is applied once it is.
     */
    private String       firstPageTitleText = null;

    /**
     * Row 0 holds the six slot container ids. Rows 1 to 6 are looked up inside each container, so
     * the same id may repeat across slots without clashing.
     */
    private final int[][]    itemViewIds  = new int[][] {
        {R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5, R.id.row6 },
        {R.id.title1, R.id.title12, R.id.title12, R.id.title12, R.id.title12, R.id.title12 },
        {R.id.title2, R.id.title22, R.id.title22, R.id.title22, R.id.title22, R.id.title22 },
        {R.id.rstrip5, R.id.rstrip5, R.id.rstrip5, R.id.rstrip5, R.id.rstrip5, R.id.rstrip5 },
        {R.id.riconfd, R.id.riconfd, R.id.riconfd, R.id.riconfd, R.id.riconfd, R.id.riconfd },
        {R.id.colorfd, R.id.colorfd, R.id.colorfd, R.id.colorfd, R.id.colorfd, R.id.colorfd },
        {R.id.fd, R.id.fd, R.id.fd, R.id.fd, R.id.fd, R.id.fd, }
    };

    private int            iconIndex   = 0;
    private int            colorIndex  = 0;
    private boolean      needsRefresh = false;

    /* 分页占位符虚拟面 如果这是最后一页 */
    private View        lastPageView      = null;
    /**
     * True once a placeholder page has been instantiated. Both update*State methods do nothing
     * while it is false, and getItemPosition clears it when it drops the last placeholder.
     */
    private boolean        extraPageShown  = false;

    /* 在第1面 附加第1面占位符 */
    private View        firstPageView      = null;
    private TextView firstPageTitle    = null;

    /* 父ViewPagerview */
    private ViewPager viewPager = null;

    int notifyCount=0;

    /**
     * iconIndex and colorIndex are drawn once here, so every page of one adapter shares the same
     * header variant and color.
     */
    public ArticleListAdapter(Context context, SeriesItem page,  ArrayList holders)
    {
        super();
        recycledViews = new ArrayList();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.newsPage = page;
        this.holders = holders;
        Random rand = new Random(System.currentTimeMillis());
        iconIndex = rand.nextInt(pageIconIds.length);
        colorIndex = rand.nextInt(pageColors.length);
    }

    /**
     * After this call updateItemCounters sees a null cache and does nothing.
     */
    public final void release()
    {
        recycledViews.clear();
        recycledViews = null;
        viewPager = null;
        holders =  null;
        lastPageView = null;
    }

    /**
     * States 0 and 1 set both icon and text, state 2 changes only the text, and any other value
     * changes nothing.
     */
    public final void updateLastPageState(int state)
    {
        View view = lastPageView;
        if (extraPageShown && view != null)
        {
            final TextView titleView = (TextView) view.findViewById(R.id.next1Page);
            final ImageView iconView = (ImageView) view.findViewById(R.id.newPageIcon);
            if (state == 0)
            {
                iconView.setImageResource(R.drawable.down);
                titleView.setText(R.string.pull_down);
            }
            else if (1 == state)
            {
                iconView.setImageResource(R.drawable.up);
                titleView.setText(R.string.release_up);
            }
            else if (2 == state)
            {
                titleView.setText(R.string.refreshing);
            }
        }
    }

    /**
     * pos is the pager position, position the slot within the page, and reqkey the index into
     * newsPage.items. The view is found with the same (pos - 1) % 4 rule as instantiateItem, so
     * pos 6 reaches cache slot 1. Nothing happens if that slot has not been inflated yet or reqkey
     * is past the end of the list.
     */
    public final void updateItemCounters(int pos, int position, int reqkey)
    {
        if (recycledViews != null && ((pos - 1) % itemsPerPage) < recycledViews.size())
        {
            View view = (View) recycledViews.get((pos - 1) % itemsPerPage);
            final ModuleViewHolder holder = (ModuleViewHolder) view.getTag();

            ContentItem newsItem = null;
            if (newsPage != null && newsPage.items != null && newsPage.items.size() > reqkey)
            {
                newsItem = (ContentItem) newsPage.items.get(reqkey);
                // createdAt is shown as a raw number and updatedAt through AppUtils.formatCount; a
                // value of zero or less hides the matching row instead.
                if (newsItem.createdAt > 0)
                {
                    holder.footers[position].setVisibility(View.VISIBLE);
                    holder.counts[position].setText( newsItem.createdAt+ "");
                }
                else
                {
                    holder.footers[position].setVisibility(View.INVISIBLE);
                }

                if (newsItem.updatedAt > 0)
                {
                    holder.rows[position].setVisibility(View.VISIBLE);
                    holder.tags[position].setText(AppUtils.formatCount(newsItem.updatedAt));
                }
                else
                {
                    holder.rows[position].setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    public final void setFirstPageTitle(String title)
    {
        firstPageTitleText = title;
        if (firstPageView != null && firstPageTitle != null)
        {
            firstPageTitle.setText(firstPageTitleText);
        }
    }

    /**
     * The flag is set to force only for the length of super.notifyDataSetChanged, while the pager
     * asks getItemPosition about each page. With force true, every page is reported as
     * POSITION_NONE and rebuilt.
     */
    public final void notifyFirstPageChanged(boolean force)
    {
        firstPageNotify = force;
        super.notifyDataSetChanged();
        firstPageNotify = false;
    }

    /**
     * Same state codes as updateLastPageState, applied to the first placeholder with its own
     * texts; state 2 again leaves the icon as it is.
     */
    public final void updateFirstPageState(int state)
    {
        View view = firstPageView;
        if (extraPageShown && view != null)
        {
            final TextView titleView = (TextView) view.findViewById(R.id.next1Page);
            final ImageView iconView = (ImageView) view.findViewById(R.id.newPageIcon);
            if (state == 0)
            {
                iconView.setImageResource(R.drawable.down);
                titleView.setText(R.string.release_up);
            }
            else if (1 == state)
            {
                iconView.setImageResource(R.drawable.up);
                titleView.setText(R.string.pull_over);
            }
            else if (2 == state)
            {
                titleView.setText(R.string.refreshing_tips);
            }
        }
    }

    @Override
    public int getCount()
    {
        // Example: 14 items give pageCount 3 with lastPageSize 2, while 12 items give pageCount 2
        // with lastPageSize 6.
        if (newsPage != null && newsPage.items != null)
        {
            final int itemsCount = newsPage.items.size();
            // 6 items per page
            lastPageSize = 6;
            if (itemsCount % 6 == 0)
            {
                pageCount = itemsCount / 6;
            }
            else
            {
                lastPageSize = itemsCount % 6;
                pageCount = itemsCount / 6 + 1;
            }
        }
        // Two extra positions frame the content: the first placeholder at 0 and the last at
        // pageCount + 1. For 14 items that is 5 in all; zero items give 0 with no placeholders.
        return (pageCount == 0 ? pageCount : pageCount + 2) ;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        String msg = "instantiateItem===========isFirstPageDataNotify："+ firstPageNotify+"position:"+position;
        AppUtils.doNothing();
        ModuleViewHolder holder = null;
        viewPager = (ViewPager) container;
        View newsView = null;
        //item属性列表
        ArrayList items = null;
        //item的顺序索引列表
        ArrayList<Integer> indices = null;
        //第一个item对象（用于获取设置背景图片）
        ContentItem firstItem = null;

        // 第1页占位符视图
        if (position == 0)
        {
            // Both placeholder views are inflated once and returned for every later request for
            // their position.
            if (firstPageView == null)
            {
                firstPageView = inflater.inflate(R.layout.first_page, null);
                firstPageTitle = (TextView) firstPageView.findViewById(R.id.callbackText);
                if (firstPageTitleText != null)
                {
                    firstPageTitle.setText(firstPageTitleText);
                }
            }
            newsView = firstPageView;
            extraPageShown = true;
        }
        else if (position > pageCount || position <= 0)
        {
            // 最后一页占位符视图
            if (lastPageView == null)
            {
                // Any position past the last content page gets this view; with getCount that is
                // only pageCount + 1.
                lastPageView = inflater.inflate(R.layout.last_page, null);
            }
            newsView = lastPageView;
            extraPageShown = true;
        }
        else
        {
            // For 14 items, position 3 gives size 2, begin 12 and end 14; every earlier page spans
            // six items.
            int currentPageSize = (pageCount == position) ? lastPageSize : 6;
            int begin = (position - 1) * 6;
            int end = begin + currentPageSize;

            // 准备
            items = new ArrayList();
            indices = new ArrayList<Integer>();
            boolean withImage = false;
            for (int i = begin; i < end; i++)
            {
                ContentItem newsItem = (ContentItem) newsPage.items.get(i);

                // 第一个带图片的item放到最前面
                if (!AppUtils.isBlank(newsItem.summary) && !withImage)
                {
                    // Only the first item with a non-blank summary moves to the head, so it lands
                    // in slot 0, whose background shows the image. indices keeps each item's
                    // position in newsPage.items, so clicks still reach the right entry.
                    withImage = true;
                    indices.add(0, i);// insert to the head
                    items.add(0, newsItem);
                }
                else
                {
                    indices.add(i);
                    items.add(newsItem);
                }
            }
            // 第1项的图片用作背景
            firstItem = (ContentItem) items.get(0);

            // The layout is chosen only on first inflation: news_4 when the head item has a
            // summary, news_3 otherwise. A reused view keeps the layout it was inflated with.
            int newsViewIdx = (position - 1) % itemsPerPage;
            if (newsViewIdx >= recycledViews.size())
            {

                if (AppUtils.isBlank(firstItem.summary))
                {
                    newsView = inflater.inflate(R.layout.news_3, null);
                }
                else
                {
                    newsView = inflater.inflate(R.layout.news_4, null);
                }

                holder = new ModuleViewHolder();
                // Holder fields are filled for all six slots, so a reused view can hold a full page.
                for (int i = 0; i < 6; i++)
                {
                    holder.views[i] = newsView.findViewById(itemViewIds[0][i]);
                    holder.titles[i]  = (TextView) holder.views[i].findViewById(itemViewIds[1][i]);
                    holder.subtitles[i] = (TextView) holder.views[i].findViewById(itemViewIds[2][i]);

                    holder.rows[i] = (LinearLayout) holder.views[i].findViewById(itemViewIds[3][i]);
                    holder.tags[i] = (TextView) holder.views[i].findViewById(itemViewIds[4][i]);

                    holder.footers[i] = (LinearLayout) holder.views[i].findViewById(itemViewIds[5][i]);
                    holder.counts[i] = (TextView) holder.views[i].findViewById(itemViewIds[6][i]);
                }
                newsView.setTag(holder);
                holders.add(holder);
                msg = "newsView == null,,,,,pos："+position;
                AppUtils.doNothing();
                recycledViews.add(newsView);
            }
            else
            {
                newsView = (View) recycledViews.get(newsViewIdx);
                holder = (ModuleViewHolder) newsView.getTag();
                msg = "newsView ....pos:"+position;
                AppUtils.doNothing();
                // The slot-0 bitmap of the page this view showed before is recycled and cleared
                // before the view is refilled.
                Drawable drawable = holder.views[0].getBackground();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap bitmap = bd.getBitmap();
                    AppUtils.recycleBitmap(bitmap);
                    holder.views[0].setBackgroundDrawable(null);
                    msg = "删除bitmap：instantiateItem"+position + "bitmaprec:" +bitmap;
                    AppUtils.doNothing();
                }
            }
            holder.index = position;
            holder.recycled = true;
        }


        /*设置点击事件*/
        if (holder != null && newsView != null)
        {
            // Each slot's tag becomes the item id, and its listener receives the pager position,
            // the slot and the original item index.
            for (int i = 0; i < items.size(); i++)
            {
                ContentItem newsItem = (ContentItem) items.get(i);
                holder.views[i].setTag(newsItem.id);
                holder.views[i].setOnClickListener(new ArticleOpenListener(this, position, i, indices.get(i)));
            }

            final View iconView = newsView.findViewById(pageIconIds[iconIndex]);
            iconView.setVisibility(View.VISIBLE);
            holder.subtitleView = (TextView) iconView.findViewById(R.id.pageTitle);
            holder.subtitleView.setText(newsPage.title);
            // ivType4 colors the whole page background and ivType3 only the header title; the
            // other two variants use no color.
            if (pageIconIds[iconIndex] == R.id.ivType4)
            {
                newsView.findViewById(R.id.bg).setBackgroundColor(pageColors[colorIndex]);
            }
            else if (pageIconIds[iconIndex] == R.id.ivType3)
            {
                holder.subtitleView.setBackgroundColor(pageColors[colorIndex]);
            }
            // page number
            holder.titleView = (TextView) newsView.findViewById(R.id.pageTag);
            holder.titleView.setText(position + "/" + pageCount);

            // A pending label from the last content page is rewritten first and then released.
            // Otherwise, when this page is the last one, its label is stored instead. At most one
            // label is held at a time.
            if (pageIndicatorView != null)
            {
                pageIndicatorView.setText(pageIndicatorPos + "/" + pageCount);
                pageIndicatorView = null;
                pageIndicatorPos = 0;
            }
            else if (position == pageCount)
            {
                pageIndicatorView = holder.titleView;
                pageIndicatorPos = position;
            }

            for (int i = 0; i < items.size(); i++)
            {
                final ContentItem newsItem = (ContentItem) items.get(i);
                final TextView titleView = holder.titles[i];
                final TextView subtitleView = holder.subtitles[i];

                titleView.setText(newsItem.title);
                if (i == 0)
                {
                    // Slot 0 sits on the background image, so its title, tag and count get a black
                    // shadow.
                    titleView.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
                    holder.tags[i].setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
                    holder.counts[i].setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
                }
                subtitleView.setText(newsItem.url);
                if (i == 5)
                {
                    // The sixth slot uses a 20-point title; setTextSize with a single float
                    // argument takes scaled pixels.
                    titleView.setTextSize(20.0f);
                }

                if (newsItem.updatedAt > 0)
                {
                    holder.rows[i].setVisibility(View.VISIBLE);
                    holder.tags[i].setText(AppUtils.formatCount(newsItem.updatedAt));
                }
                else
                {
                    holder.rows[i].setVisibility(View.INVISIBLE);
                }
                if (newsItem.createdAt > 0)
                {
                    holder.footers[i].setVisibility(View.VISIBLE);
                    holder.counts[i].setText( newsItem.createdAt+ "");
                }
                else
                {
                    holder.footers[i].setVisibility(View.INVISIBLE);
                }
            }

            // Slots past the item count are cleared through clearRow, so a reused view shows no
            // items from its previous page.
            if (items.size() < 6)
            {
                for (int i = items.size(); i < 6; i++)
                {
                    holder.clearRow(i);
                }
            }

            View view = holder.views[0];
            // 加载第1项的图片

            if (firstItem.image != null ) {
                // A bitmap the item still holds is reused. A recycled one is dropped and status is
                // reset to 0, so it gets loaded again.
                if (!firstItem.image.isRecycled()) {
                    view.setBackgroundColor(context.getResources().getColor(
                            R.color.bg_brand_background));
                    view.setBackgroundDrawable(new BitmapDrawable(firstItem.image));
                    msg = "有图！！"+firstItem.title+"icon:"+firstItem.image;
                    AppUtils.doNothing();
                }else{
                    view.setBackgroundColor(context.getResources().getColor(
                            R.color.bg_brand_background));
                    firstItem.image = null;
                    firstItem.status = 0;
                    msg = "有图！！已经释放:"+firstItem.title+firstItem.image;
                    AppUtils.doNothing();
                    if (!AppUtils.isBlank(firstItem.summary))
                    {
                        if (firstItem.status == 1)
                        {
                            ;
                        }
                        else
                        {
                            msg = "无图！！开始加载:title:"+firstItem.title+"urL:"+firstItem.summary;
                            AppUtils.doNothing();
                            firstItem.status = 1;
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            msg = "imageBg:w:"+layoutParams.width+"h:"+layoutParams.height;
                            AppUtils.doNothing();
                            new ArticleImageLoadTask(this, view, firstItem, layoutParams.width, layoutParams.height,
                                    position).execute(new String[] { firstItem.summary });
                        }
                    }
                }
            } else {
                // Items without a summary get the default item color; items with one get the brand
                // color while the image loads.
                if (AppUtils.isBlank(firstItem.summary))
                {
                    view.setBackgroundColor(context.getResources().getColor(R.color.bg_example_item_default));
                }
                else
                {
                    view.setBackgroundColor(context.getResources().getColor(R.color.bg_brand_background));
                }
                if (!AppUtils.isBlank(firstItem.summary))
                {
                    // status 1 marks a load already started for this item, so no second task is
                    // launched for it.
                    if (firstItem.status == 1)
                    {
                        ;
                    }
                    else
                    {
                        msg = "无图！！开始加载:title:"+firstItem.title+"urL:"+firstItem.summary;
                        AppUtils.doNothing();
                        firstItem.status = 1;
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        msg = "imageBg:w:"+layoutParams.width+"h:"+layoutParams.height;
                        AppUtils.doNothing();
                        // The task gets the target view, the item, the view's layout width and
                        // height and the pager position, and the summary string is its only
                        // argument.
                        new ArticleImageLoadTask(this, view, firstItem, layoutParams.width, layoutParams.height,
                                position).execute(new String[] { firstItem.summary });
                    }
                }
            }
            // Only the local list is cleared; the ContentItem objects stay in newsPage.items.
            items.clear();
        }
        // The placeholders and cached views are the same objects across positions, so a view
        // already attached to the pager is not added a second time.
        if(viewPager.indexOfChild(newsView)<0){
            viewPager.addView(newsView, null);
        }
        return newsView;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        // Placeholder views carry no tag, so only content views reach the bitmap release.
        ModuleViewHolder holder = (ModuleViewHolder) ((View) object).getTag();
        if (holder != null)
        {
            Drawable drawable =holder.views[0].getBackground();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                AppUtils.recycleBitmap(bitmap);
                holder.views[0].setBackgroundDrawable(null);
                String msg = "删除bitmap:"+position + "bitmaprec:" +bitmap;
                AppUtils.doNothing();
            }

        }
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object)
    {
        // During notifyFirstPageChanged every page is reported as POSITION_NONE. Otherwise only
        // the last placeholder is, which also clears extraPageShown, and the rest fall back to the
        // base PagerAdapter answer.
        int ret = POSITION_NONE;
        if (firstPageNotify)
        {
            String msg = "getItemPosition==========="+"object："+object;
            AppUtils.doNothing();
        }
        else if (lastPageView == object)
        {
            extraPageShown = false;
        }else{
           ret = super.getItemPosition(object);
        }
        return ret;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as the key object.
        return view == (View) object;
    }

    @Override
    public void startUpdate(View container)
    {}

    @Override
    public void finishUpdate(View container)
    {}

    @Override
    public Parcelable saveState()
    {
        // No pager state is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {}

}
