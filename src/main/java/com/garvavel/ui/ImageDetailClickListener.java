/*
 * Handles taps on the image detail screen: marking the current annotation as read, saving the
 * cached image, setting it as wallpaper, toggling the share menu popup, and the share, send and
 * post actions in that popup. Every click first looks up the Annotated entry at
 * activity.imageIndex and the Annotation under the pager's current page, then switches on the view
 * id. State shared with ImageDetailActivity (the reusable toast and the static menuPopup) is
 * created lazily here and reused on later clicks.
 */
package com.garvavel.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.c.a.a_2;
import com.eldarex.adapter.ImageDetailAdapter;
import com.mq.common.AppUtils;
import com.mq.common.FileUtils;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.mq.model.Annotated;
import com.mq.model.Annotation;

final class ImageDetailClickListener implements android.view.View.OnClickListener {

    final ImageDetailActivity activity;

    ImageDetailClickListener(ImageDetailActivity imagedetailactivity) {
        super();
        activity = imagedetailactivity;
    }

    public final void onClick(View view) {
        // picName is read before the switch, so even clicks that never use it need an item at both
        // imageIndex and the pager's current position.
        Annotated annotated = (Annotated)activity.feed.items.get(activity.imageIndex);
        String picName = ((Annotation)annotated.items.get(activity.viewPager.getCurrentItem())).title;
        String picturePath = com.mq.common.AppUtils.picturesDir;
        switch(view.getId()) {
        default:
            break;

        // Only the first tap on an unread annotation has an effect: its position count goes up by
        // one and is shown, the feed is requested, and read is set so that later taps only reach
        // the a_2 call.
        case 2131165653: 
        	Annotation annotation = (Annotation)annotated.items.get(activity.viewPager.getCurrentItem());
        	if(!annotation.read){
            	annotation.position++;
            	activity.showCount(annotation.position);
            	activity.requestFeed(annotation.id);
            	annotation.read = true;
            	// The done-icon toast is built once and kept on the activity, so repeated taps
            	// reuse one Toast instead of stacking new ones.
            	if(activity.toast==null){
            		activity.toast = new Toast(activity);
            		activity.toast.setDuration(Toast.LENGTH_SHORT);
            		activity.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            		ImageView imageView = new ImageView(activity);
                    imageView.setImageResource(R.drawable.done);
            		activity.toast.setView(imageView);
            	}
            	activity.toast.show();
        	}
            a_2.a("", "");
            break;

        case 2131165655: 
        	// The image is copied from its cached path under imageDir to picturesDir, and the file
        	// extension of picName is appended to the target name; the copy's boolean result
        	// chooses which toast is shown.
        	String imagePath = com.mq.common.ImageItem.buildCachePath(com.mq.common.AppUtils.imageDir, picName);
        	String savePath = com.mq.common.ImageItem.buildCachePath(picturePath, picName)+com.mq.common.AppUtils.getFileExtension(picName);
            boolean flag = FileUtils.copyFile(imagePath, savePath, true);
            if(flag)
            Toast.makeText(activity, ""+picturePath, Toast.LENGTH_SHORT).show();
            else
            	Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            break;
            
        // This is the same copy as the save case, but on success the copied file at savePath_wp is
        // what is handed to setWallpaper; on failure no wallpaper is set.
        case 2131165656: 
        	String imagePath_wp = com.mq.common.ImageItem.buildCachePath(com.mq.common.AppUtils.imageDir, picName);
        	String savePath_wp = com.mq.common.ImageItem.buildCachePath(picturePath, picName)+com.mq.common.AppUtils.getFileExtension(picName);
            boolean flag_wp = FileUtils.copyFile(imagePath_wp, savePath_wp, true);
            if(flag_wp)
            {
            	com.mq.common.AppUtils.setWallpaper(activity, savePath_wp); 
            }
            else
            	Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            a_2.a("", "");
            break;

        // The popup is rebuilt when either the static menuPopup or the activity's menuView is
        // missing. After that the same id toggles it: a tap dismisses a showing popup, otherwise
        // it opens.
        case 2131165657: 
            if(ImageDetailActivity.menuPopup == null || activity.menuView == null)
                activity.createMenuPopup();
            if(ImageDetailActivity.menuPopup.isShowing())
                ImageDetailActivity.menuPopup.dismiss();
            else
            {
                ImageDetailActivity.menuPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
                // Gravity 80 is Gravity.BOTTOM, and the y offset of page_button_height lifts the
                // popup clear of the bottom page buttons.
                ImageDetailActivity.menuPopup.showAtLocation(activity.viewPager, 80, 0, activity.getResources().getDimensionPixelSize(R.dimen.page_button_height));
            }
            a_2.a("", "");
            break;

        // This case and the other popup actions call dismiss on the static menuPopup directly, so
        // they rely on the menu case having created it first.
        case 2131165950: 
            activity.shareCurrentItem(ImageDetailActivity.getCurrentItemId(activity), picName);
            ImageDetailActivity.menuPopup.dismiss();
            break;

        case 2131165951: 
            activity.sendCurrentItem(ImageDetailActivity.getCurrentItemId(activity), picName);
            ImageDetailActivity.menuPopup.dismiss();
            break;

        // Image sharing through WXEntryActivity is tried only if that package is installed;
        // otherwise a not-installed message is shown. The popup is dismissed in both cases.
        case 2131165952: 
            if(AppUtils.isPackageInstalled(activity, "com.tencent.mm"))
                WXEntryActivity.shareImage(activity, annotated.name, annotated.name, ImageDetailAdapter.getSharedBitmap());
            else
                Toast.makeText(activity, R.string.msg_wechat_not_installed, Toast.LENGTH_SHORT).show();
            ImageDetailActivity.menuPopup.dismiss();
            break;

        case 2131165953: 
        	activity.shareImage(annotated.name, picName, picName);
            ImageDetailActivity.menuPopup.dismiss();
            break;

        case 2131165954: 
        	activity.sendImage(annotated.name, picName, picName);
            ImageDetailActivity.menuPopup.dismiss();
            break;

        case 2131165955: 
        	activity.postImage(annotated.name, picName, picName);
            ImageDetailActivity.menuPopup.dismiss();
            break;
        }
    }
}
