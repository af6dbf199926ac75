/*
 * Pages through the pictures of a single group, feed.items[imageIndex], in a ViewPager. As the
 * page changes, a "page/total" counter and a badge taken from each picture's position field are
 * updated. A bottom action popup and a separate share popup sit over the pager. The menu key, the
 * back key and toggleMenu show or hide them, and one click listener serves every button. The share
 * popup is held in a static field, so it is shared across instances until onDestroy clears it.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarex.adapter.ImageNewsDetailAdapter;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Annotated;
import com.mq.model.Annotation;
import com.mq.model.BookGroup;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

public class ImageNewsDetailActivity extends CommonActivity {

    /**
     * Static, so it outlives a single instance until onDestroy dismisses it and sets it to null.
     * initSharePopup creates it.
     */
    static PopupWindow sharePopup = null;

    private Bitmap placeholder;
    BookGroup feed;
    PopupWindow actionPopup;

    ViewPager pager;
    ImageNewsDetailAdapter adapter;
    Toast toast;
    View shareButton = null, saveButton = null;
    private long feedId = 0;
    /**
     * Index of the shown group within feed.items. It comes from the intent and defaults to 0.
     */
    int imageIndex = 0;
    View menuView = null;
    private TextView badgeView = null;
    TextView counterView = null;

    View.OnClickListener clickListener = new ImageNewsDetailClickListener(this);

    /**
     * Shows the count when it is positive and hides the badge otherwise. For example, 3 shows "3"
     * and 0 hides it. Nothing happens before badgeView is bound in onCreate.
     */
    void setBadgeCount(int value) {
        if (badgeView != null) {
            if (value > 0) {
                badgeView.setVisibility(TextView.VISIBLE);
                badgeView.setText(Integer.toString(value));
            } else {
                badgeView.setVisibility(TextView.GONE);
            }
        }
    }

    // Builds the share popup and wires its buttons to the click listener
    void initSharePopup() {
        // The layout and the six child views are found by literal resource ids, and all six share
        // clickListener.
        menuView = getLayoutInflater().inflate(2130903213, null);
        sharePopup = new PopupWindow(menuView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not outside-touchable. The code here closes it from toggleMenu, the back key and
        // onDestroy.
        sharePopup.setOutsideTouchable(false);
        ((LinearLayout) menuView.findViewById(2131165950)).setOnClickListener(clickListener);
        ((LinearLayout) menuView.findViewById(2131165951)).setOnClickListener(clickListener);
        ((LinearLayout) menuView.findViewById(2131165952)).setOnClickListener(clickListener);
        ((LinearLayout) menuView.findViewById(2131165953)).setOnClickListener(clickListener);
        ((LinearLayout) menuView.findViewById(2131165954)).setOnClickListener(clickListener);
        ((LinearLayout) menuView.findViewById(2131165955)).setOnClickListener(clickListener);
    }

    String getShareText() {
        // Builds a hashtag from an app string resource, followed by the group title, a space and a
        // newline. It needs imageIndex to be within feed.items.
        Annotated group = (Annotated) feed.items.get(imageIndex);
        return "#" + getString(2131361792) + "新闻图片#" + group.title + " \n";
    }

    // Shows or hides the bottom menu; returns false when there is no menu
    boolean toggleMenu() {
        boolean handled = false;
        if (actionPopup != null) {
            if (!actionPopup.isShowing()) {
                actionPopup.showAtLocation(pager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                actionPopup.dismiss();
                // Closing the action popup also closes the share popup, so the share popup is
                // never left open on its own.
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
            handled = true;
        }
        return handled;
    }

    /** The id of the picture on screen. */
    static long getCurrentItemId(ImageNewsDetailActivity activity) {
        // Combines the group index with the pager's page. For example, imageIndex 2 and page 4
        // give the id of feed.items[2].items[4].
        Annotated group = (Annotated) activity.feed.items.get(activity.imageIndex);
        return ((Annotation) group.items.get(activity.pager.getCurrentItem())).id;
    }

    public final void loadDetail(Long msg_id) {
        // Queued directly with command code 20, with no cache lookup first.
        GarvaVelManager.enqueueTask(new ApiRequest(20, ApiJson.buildDetailParams(msg_id), this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail);
        feedId = getIntent().getLongExtra("Extra_FeedID", 0);
        imageIndex = getIntent().getIntExtra("Imgdetail_Index", 0);
        // The feed must be found before the adapter is built, because the adapter and the badge
        // read feed.items[imageIndex].
        feed = ((GarvaVelApplication) getApplication()).findRecordById(feedId);
        placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.defaultpic);
        adapter = new ImageNewsDetailAdapter(this, feed, placeholder, imageIndex);
        adapter.setClickListener(clickListener);
        View bottomMenu = LayoutInflater.from(this).inflate(R.layout.publock_share_comment_white, null);
        ImageView shareButton = ((ImageView) bottomMenu.findViewById(R.id.publock_bottom_share));
        shareButton.setClickable(true);
        shareButton.setOnClickListener(clickListener);

        ImageView saveButton = ((ImageView) bottomMenu.findViewById(R.id.publock_bottom_save));
        saveButton.setClickable(true);
        saveButton.setOnClickListener(clickListener);

        ImageView photosButton = ((ImageView) bottomMenu.findViewById(R.id.publock_bottom_photos));
        photosButton.setClickable(true);
        photosButton.setOnClickListener(clickListener);

        ImageView deleteBt = ((ImageView) bottomMenu.findViewById(R.id.publock_bottom_delete));
        deleteBt.setClickable(true);
        deleteBt.setOnClickListener(clickListener);

        badgeView = (TextView) bottomMenu.findViewById(R.id.badge_view);
        // Created here but only shown by the menu key or toggleMenu.
        actionPopup = new PopupWindow(bottomMenu, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pager = (ViewPager) findViewById(R.id.pic_pager);
        pager.setAdapter(adapter);
        counterView = (TextView) findViewById(R.id.spinner);
        // Depends on the adapter already being set, since getCount supplies the total.
        counterView.setText("1" + "/" + adapter.getCount());
        // Uses the group's first picture, so the group must hold at least one picture.
        setBadgeCount(((Annotation) ((Annotated) feed.items.get(imageIndex)).items.get(0)).position);
        pager.setBackgroundColor(Color.BLACK);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based page to one-based. Page 0 of 5 shows "1/5".
                counterView.setText((position + 1) + "/" + adapter.getCount());
                Annotation imageInfo = (Annotation) ((Annotated) feed.items.get(imageIndex)).items.get(position);
                setBadgeCount(imageInfo.position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        actionPopup = null;
        if (placeholder != null && !placeholder.isRecycled()) {
            placeholder.recycle();
        }
        placeholder = null;
        if (adapter != null) {
            adapter.release();
        }
        // The static popup is dismissed and set to null here so a later instance does not find
        // this one still showing.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        sharePopup = null;
        menuView = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes the layers from the top down: the share popup first, then the action popup,
        // and only then does it finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
                return true;
            }
            if (actionPopup != null && actionPopup.isShowing()) {
                actionPopup.dismiss();
            } else {
                finish();
            }
        }
        // The menu key toggles the action popup. The release goes to the superclass only when no
        // popup exists. Every other path returns true.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            if (actionPopup == null) {
                return super.onKeyUp(keyCode, event);
            }
            if (actionPopup.isShowing() == false) {
                actionPopup.showAtLocation(pager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                actionPopup.dismiss();
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
