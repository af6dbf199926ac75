/*
 * Click handler for CrossTalkListActivity's list rows, keyed by view id. Each case first stores
 * the row's Segment, taken from the clicked view's tag, as the activity's current comment, so
 * later steps act on that row. A like tap toggles a shared popup, a comment tap opens
 * CrossTalkCommentActivity for a result, and a footer tap marks the row once and bumps its
 * counter.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.model.Segment;

/**
 *
 * 微博消息流列表单击监听
 *
 */
final class CrossTalkClickListener implements View.OnClickListener {
	final CrossTalkListActivity activity;

    /**
     *
     * 构造函数
     *
     */
    CrossTalkClickListener(CrossTalkListActivity crosstalklistactivity) {
        super();
    	activity = crosstalklistactivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_operation_like_view:
        	activity.comment = (Segment) v.getTag();
        	activity.likeCountView = (TextView) v
                    .findViewById(R.id.item_operation_like_text);
            // The popup and its view are created lazily on first use and rebuilt if either is
            // missing; a second like tap while the popup is showing closes it.
            if (CrossTalkListActivity.popupWindow == null
                    || activity.popupView == null) {
            	activity.initPopup();
            }
            if (CrossTalkListActivity.popupWindow.isShowing()) {
            	CrossTalkListActivity.popupWindow.dismiss();
            } else {
            	CrossTalkListActivity.popupWindow.setAnimationStyle(
                        android.R.style.Animation_InputMethod);
            	CrossTalkListActivity.popupWindow.showAtLocation(
            			activity.listView, Gravity.BOTTOM, 0, 0);
            }
            com.c.a.a_2.a("", "");
            break;
        case R.id.item_operation_comment_view:
        	activity.comment = (Segment) v.getTag();
        	activity.replyCountView = (TextView) v
                    .findViewById(R.id.item_operation_comment_text);
            // The segment id is sent as Extra_CrossTalkId and the result comes back with request
            // code 1; replyCountView is kept on the activity for that row.
            Intent intentComment = new Intent(
            		activity.getBaseContext(),
                    CrossTalkCommentActivity.class);
            intentComment.putExtra("Extra_CrossTalkId", activity.comment.id);
            activity.startActivityForResult(intentComment, 1);
            com.c.a.a_2.a("", "");
            break;
        case R.id.item_footer:
        	activity.comment = (Segment) v.getTag();
            // hidden works as a once-only flag: the first tap requests the item, increments
            // lastOpenedAt and shows it in the footer text, then sets the flag so later taps do
            // nothing.
            if (!activity.comment.hidden) {
            	CrossTalkListActivity.requestItem(activity, activity.comment.id);
                TextView textView = (TextView) v
                        .findViewById(R.id.item_footer_text);
                activity.comment.lastOpenedAt += 1;
                textView.setText(Long
                        .toString(activity.comment.lastOpenedAt));
                activity.comment.hidden = true;
                // The image toast is built once and reused for every later footer tap.
                if (activity.toast == null) {
                	activity.toast = new Toast(activity);
                	activity.toast.setDuration(Toast.LENGTH_SHORT);
                	activity.toast.setGravity(Gravity.CENTER, 0, 0);
                    ImageView childView = new ImageView(activity);
                    childView.setImageResource(R.drawable.button_has_check);
                    activity.toast.setView(childView);
                }
                activity.toast.show();
            }
            com.c.a.a_2.a("", "");
            break;
        default:
            break;
        }
    }
}
