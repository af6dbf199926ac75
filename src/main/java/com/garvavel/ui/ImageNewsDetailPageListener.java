/*
 * Keeps ImageNewsDetailActivity in step with its ViewPager. During a swipe it shifts the two
 * visible pages slightly apart, and on selection it updates the "n/total" counter and the badge
 * count. Scroll-state changes cause no visible change.
 */
package com.garvavel.ui;

import com.mq.common.AppUtils;
import com.mq.model.Annotated;
import com.mq.model.Annotation;

final class ImageNewsDetailPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final ImageNewsDetailActivity activity;

    ImageNewsDetailPageListener(ImageNewsDetailActivity imagenewsdetailactivity) {
        super();
        activity = imagenewsdetailactivity;
    }

    public final void onPageScrollStateChanged(int i) {
        String s;
        if(i == 2)
        {
            s = (new StringBuilder("MMIC_isPageMoved")).append(i).toString();
            AppUtils.doNothing();
        } else
        {
            s = (new StringBuilder("MMIC_isPageMoved")).append(i).toString();
            AppUtils.doNothing();
        }
    }

    public final void onPageScrolled(int i, float f, int j) {
        if(f != 0.0F)
        {
            // The shareButton and saveButton fields hold the leaving page and the next page. They
            // move in opposite directions by up to 40 px; for example, f = 0.5 gives 20 px and -20
            // px.
            activity.shareButton = activity.adapter.getView(i);
            activity.saveButton = activity.adapter.getView(i + 1);
            activity.shareButton.scrollTo((int)(40F * f), 0);
            activity.saveButton.scrollTo((int)(40F * (f - 1.0F)), 0);
        } else
        {
            // When the offset is back to 0, each view is reset only if the pager still holds it,
            // and then the references are cleared.
            if(activity.pager.indexOfChild(activity.shareButton) >= 0)
                activity.shareButton.scrollTo(0, 0);
            if(activity.pager.indexOfChild(activity.saveButton) >= 0)
                activity.saveButton.scrollTo(0, 0);
            activity.shareButton = null;
            activity.saveButton = null;
        }
    }

    public final void onPageSelected(int i) {
    	// The counter is 1-based ("1/8" for page 0 of 8), and the badge shows the stored position
    	// of the selected annotation.
    	activity.counterView.setText((new StringBuilder(String.valueOf(i + 1))).append("/").append(activity.adapter.getCount()).toString());
        int j = ((Annotation)((Annotated)activity.feed.items.get(activity.imageIndex)).items.get(i)).position;
        activity.setBadgeCount(j);
    }
}
