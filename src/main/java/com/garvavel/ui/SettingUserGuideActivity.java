/*
 * Shows a paged picture guide in a gallery, with a row of indicator images beneath it, one per
 * page. The selected page's indicator uses a different bitmap from the others. onCreate decodes
 * the two indicator bitmaps before building the indicators, then gives the gallery an adapter and
 * a selection listener. The left and right handlers step the gallery selection. Stepping right
 * from the last page, the quick-enter handler and the Back key all end in finishGuide, which also
 * opens the main module screen when this is a first run. onDestroy recycles the page and indicator
 * bitmaps and drops its view references.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mq.common.AppUtils;

public class SettingUserGuideActivity extends CommonActivity {

    /**
     * One drawable per guide page. Its length sets the size of pageBitmaps, which is the page
     * count that UserGuide_Right and the indicator row use.
     */
    static final int pageImageIds[]={
        R.drawable.user_guide_1,
        R.drawable.user_guide_2,
        R.drawable.user_guide_3,
        R.drawable.user_guide_4,
        R.drawable.user_guide_5,
        R.drawable.user_guide_6,
        R.drawable.user_guide_7,
        R.drawable.user_guide_8
    };

    /**
     * Allocated in onCreate with pageImageIds.length entries. onDestroy recycles each entry and
     * then sets the array to null.
     */
    Bitmap[] pageBitmaps=null;
    private GuideImageAdapter adapter=null;
    private boolean firstRun=false;
    /**
     * Makes finishGuide act once, so Back, quick-enter and a right step on the last page together
     * start the main screen and finish only one time.
     */
    private boolean finishing=false;
    private PictureGallery gallery=null;
    private RelativeLayout container=null;
    private LinearLayout indicatorLayout=null;
    private ImageView selectedIndicator=null;
    private Bitmap normalBitmap=null;
    private Bitmap selectedBitmap=null;
    int currentIndex=0;

    /**
     * Brings the indicator row to exactly count items, then marks selectedIndex. The container and
     * the row are created on the first call and reused after that. selectedIndex must be in
     * 0..count-1, because getChildAt returns null outside that range.
     */
    void updateIndicator(int count, int selectedIndex){
        final LayoutInflater inflater=LayoutInflater.from(this);

        if(container==null){
            container=(RelativeLayout)this.findViewById(R.id.user_guide_frame);
            container.setGravity(Gravity.CENTER);
        }

        if(indicatorLayout==null){
            indicatorLayout=new LinearLayout(this);
            container.addView(indicatorLayout);
        }

        // New items start with the normal bitmap, so normalBitmap must already be decoded, as
        // onCreate does before its first call.
        while(indicatorLayout.getChildCount()<count){
            RelativeLayout itemLayout=(RelativeLayout)inflater.inflate(R.layout.indicator_layout,null);
            itemLayout.setGravity(Gravity.CENTER);
            this.indicatorLayout.addView(itemLayout);
            ImageView imageView=(ImageView)itemLayout.findViewById(R.id.indicator);
            imageView.setImageBitmap(normalBitmap);
        }

        // Surplus items are removed from the front. For example, going from 8 items to 5 removes
        // the first three.
        while(indicatorLayout.getChildCount()>count){
            indicatorLayout.removeViewAt(0);
        }

        // Resets the previously selected image first, so only one indicator shows the selected
        // bitmap.
        if(selectedIndicator!=null)
            selectedIndicator.setImageBitmap(normalBitmap);
        selectedIndicator=(ImageView)indicatorLayout.getChildAt(selectedIndex).findViewById(R.id.indicator);
        selectedIndicator.setImageBitmap(selectedBitmap);
    }

    private void finishGuide(){
        if(!finishing){
            finishing=true;
            // Only a first run opens the main module screen, with ExtData_ifShowCover false,
            // ExtData_isFirst true and a fade transition. Otherwise the activity only finishes.
            if(firstRun){
                Intent intent=new Intent();
                intent.putExtra("ExtData_ifShowCover", false);
                intent.putExtra("ExtData_isFirst", true);
                intent.setClass(SettingUserGuideActivity.this, MainModuleActivity.class);
                SettingUserGuideActivity.this.startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
            SettingUserGuideActivity.this.finish();
        }
    }

    public void QuickEnter(View view){
        finishGuide();
    }

    public void UserGuid_Left(View view){
        int position=gallery.getSelectedItemPosition();
        if(position>0)
            gallery.setSelection(position-1);
    }

    /**
     * With 8 pages, positions 0 to 6 move forward one page, and position 7 (length-1) finishes the
     * guide instead.
     */
    public void UserGuide_Right(View view){
        int length=pageBitmaps.length;
        int position=gallery.getSelectedItemPosition();
        if(position<length-1)
            gallery.setSelection(position+1);
        else if(position==length-1)
            finishGuide();
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.setting_user_guide);

        // Defaults to false when the extra is absent. That hides the confirm button and makes
        // finishGuide only close the activity.
        firstRun = getIntent().getBooleanExtra("ExtData_isFirst",false);
        gallery=(PictureGallery)findViewById(R.id.setting_user_guide_gallery);
        pageBitmaps=new Bitmap[pageImageIds.length];
        normalBitmap=AppUtils.decodeRawResource(this, R.drawable.empty_favorite);
        selectedBitmap=AppUtils.decodeRawResource(this, R.drawable.star_favorite);

        int length=pageBitmaps.length;

        Button button=(Button)this.findViewById(R.id.confirm_button);
        if(firstRun)
            button.setVisibility(View.VISIBLE);
        else
            button.setVisibility(View.INVISIBLE);

        // Builds one indicator per page with page 0 selected, before the adapter is attached.
        updateIndicator(length,0);
        adapter=new GuideImageAdapter(this,this);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(new GuideItemSelectedListener(this));
        finishing=false;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        if(pageBitmaps!=null){
            int length=pageBitmaps.length;

            for(int i=0;i<length;i++){
                AppUtils.recycleBitmap(pageBitmaps[i]);
                pageBitmaps[i]=null;
            }

            pageBitmaps=null;
        }

        if(adapter!=null)
            adapter.clearImages();
        adapter=null;

        if(normalBitmap!=null && !normalBitmap.isRecycled())
            normalBitmap.recycle();
        normalBitmap=null;

        if(selectedBitmap!=null && !selectedBitmap.isRecycled())
            selectedBitmap.recycle();
        selectedBitmap=null;
        container=null;
        indicatorLayout=null;
        selectedIndicator=null;
        gallery=null;
    }

    /**
     * Consumes every key release. Only Back acts, and it ends the guide through finishGuide.
     */
    @Override
    public boolean onKeyUp(int keyCode,KeyEvent keyEvent){
        if(keyCode==KeyEvent.KEYCODE_BACK)
            finishGuide();
        return true;
    }
}
