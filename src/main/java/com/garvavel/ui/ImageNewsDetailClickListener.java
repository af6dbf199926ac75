/*
 * Handles clicks on the image news detail screen: mark as read, save to the pictures directory,
 * toggle the share popup, share, send, post and close. Before switching on the view id, it
 * resolves the Annotated entry at activity.imageIndex and the Annotation on the pager's current
 * page. Any id that isn't listed toggles the activity's menu. The toast and the static sharePopup
 * are created lazily and reused across clicks.
 */
package com.garvavel.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.c.a.a_2;
import com.mq.common.AppUtils;
import com.mq.common.FileUtils;
import com.mq.common.ImageItem;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.mq.model.Annotated;
import com.mq.model.Annotation;

final class ImageNewsDetailClickListener implements android.view.View.OnClickListener {

    final ImageNewsDetailActivity activity;

    ImageNewsDetailClickListener(ImageNewsDetailActivity imagenewsdetailactivity) {
        super();
        activity = imagenewsdetailactivity;
    }

    public final void onClick(View view) {
        Annotated annotated = (Annotated)activity.feed.items.get(activity.imageIndex);
        String picName = ((Annotation)annotated.items.get(activity.pager.getCurrentItem())).title;
        String picturePath = com.mq.common.AppUtils.picturesDir;
        switch(view.getId())
        {
        default:
            // Unlike the other cases, the default case acts: any id not listed below toggles the
            // menu.
            activity.toggleMenu();
            break;

        case 2131165722: 
        	Annotation annotation = (Annotation)annotated.items.get(activity.pager.getCurrentItem());
        	// Only the first tap on an unread annotation counts. Its position goes up by one and
        	// is shown as the badge, the detail is loaded and read is set. The done-icon toast is
        	// built once and then reused.
        	if(!annotation.read){
            	annotation.position++;
            	activity.setBadgeCount(annotation.position);
            	activity.loadDetail(annotation.id);
            	annotation.read = true;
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

        case 2131165724: 
            // The cached image under imageDir is copied into picturesDir with the extension of
            // picName appended, and the copy's result chooses the toast.
            boolean flag = FileUtils.copyFile(ImageItem.buildCachePath(
                    AppUtils.imageDir, picName), 
                    ImageItem.buildCachePath(picturePath, picName)+
                    com.mq.common.AppUtils.getFileExtension(picName), true);
            if(flag)
                Toast.makeText(activity, ""+picturePath, Toast.LENGTH_SHORT).show();
            else
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            a_2.a("", "");
            break;

        case 2131165725: 
            // The popup is built when either the static sharePopup or menuView is missing. The
            // same id then shows it at the bottom (gravity 80), raised by page_button_height, or
            // dismisses it if it is already showing.
            if(ImageNewsDetailActivity.sharePopup == null || activity.menuView == null)
                activity.initSharePopup();
            if(ImageNewsDetailActivity.sharePopup.isShowing())
                ImageNewsDetailActivity.sharePopup.dismiss();
            else
            {
                ImageNewsDetailActivity.sharePopup.setAnimationStyle(android.R.style.Animation_InputMethod);
                ImageNewsDetailActivity.sharePopup.showAtLocation(activity.pager, 80, 0, activity.getResources().getDimensionPixelSize(R.dimen.page_button_height));
            }
            a_2.a("", "");
            break;

        // This case and the other popup actions call dismiss on the static sharePopup directly, so
        // they rely on it having been created by the toggle case.
        case 2131165950: 
            activity.shareCurrentItem(ImageNewsDetailActivity.getCurrentItemId(activity), picName);
            ImageNewsDetailActivity.sharePopup.dismiss();
            break;

        case 2131165951: 
            activity.sendCurrentItem(ImageNewsDetailActivity.getCurrentItemId(activity), picName);
            ImageNewsDetailActivity.sharePopup.dismiss();
            break;

        case 2131165952: 
            // The bitmap shared is the adapter's bitmap for the current page. The share is tried
            // only if that package is installed; otherwise a not-installed message is shown.
            if(AppUtils.isPackageInstalled(activity, "com.tencent.mm"))
                WXEntryActivity.shareImage(activity, annotated.name, annotated.name, activity.adapter.getBitmap(activity.pager.getCurrentItem()));
            else
                Toast.makeText(activity, R.string.msg_wechat_not_installed, Toast.LENGTH_SHORT).show();
            ImageNewsDetailActivity.sharePopup.dismiss();
            break;

        case 2131165953: 
        	activity.shareImage(annotated.name, picName, picName);
            ImageNewsDetailActivity.sharePopup.dismiss();
            break;

        case 2131165954: 
        	activity.sendImage(annotated.name, picName, picName);
            ImageNewsDetailActivity.sharePopup.dismiss();
            break;

        case 2131165955: 
        	activity.postImage(annotated.name, picName, picName);
            ImageNewsDetailActivity.sharePopup.dismiss();
            break;

        case 2131165721: 
            activity.finish();
            break;
        }
    }
}
