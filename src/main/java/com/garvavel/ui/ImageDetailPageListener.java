/*
 * Keeps ImageDetailActivity in step with its ViewPager. It loads the settled page's image, gives
 * neighbouring pages a small sideways shift while a swipe is in progress, and updates the
 * "n/total" counter and read count for the page that is selected. pageCount is written here, and
 * ImageDetailTouchListener reads it to ignore touches while a page is moving.
 */
package com.garvavel.ui;

import com.mq.common.AppUtils;
import com.mq.model.Annotated;
import com.mq.model.Annotation;

final class ImageDetailPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final ImageDetailActivity activity;

    ImageDetailPageListener(ImageDetailActivity imagedetailactivity) {
        super();
        activity = imagedetailactivity;
    }

    public final void onPageScrollStateChanged(int i) {
        String s;
        // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the image for the target page is bound as
        // soon as the pager starts settling.
        if(i == 2)
        {
            s = (new StringBuilder("MMIC_isPageMoved")).append(i).toString();
            AppUtils.doNothing();
            activity.bindImageAt(activity.viewPager.getCurrentItem());
        }
    }

    public final void onPageScrolled(int i, float f, int j) {
        // The pixel offset j is stored in pageCount; while it is non-zero,
        // ImageDetailTouchListener returns false and leaves zooming alone.
        activity.pageCount = j;
        if(f != 0.0F)
        {
            // The leaving page and the next page are shifted in opposite directions by up to 40
            // px. For example, at f = 0.25 the left page scrolls 10 px and the right page scrolls
            // -30 px.
            activity.headerView = activity.adapter.getPageView(i);
            activity.footerView = activity.adapter.getPageView(i + 1);
            activity.headerView.scrollTo((int)(40F * f), 0);
            activity.footerView.scrollTo((int)(40F * (f - 1.0F)), 0);
        } else
        {
            // Once the offset returns to 0, each view is reset only if it is still a child of the
            // pager, and the references are dropped so the next swipe fetches fresh views.
            if(activity.viewPager.indexOfChild(activity.headerView) >= 0)
                activity.headerView.scrollTo(0, 0);
            if(activity.viewPager.indexOfChild(activity.footerView) >= 0)
                activity.footerView.scrollTo(0, 0);
            activity.headerView = null;
            activity.footerView = null;
        }
    }

    public final void onPageSelected(int i) {
        // The counter is 1-based; for example, page 0 of 8 reads "1/8". The annotation's stored
        // position is then shown through showCount.
        activity.pageCounter.setText((new StringBuilder(String.valueOf(i + 1))).append("/").append(activity.adapter.getCount()).toString());
        int j = ((Annotation)((Annotated)activity.feed.items.get(activity.imageIndex)).items.get(i)).position;
        activity.showCount(j);
    }
}
