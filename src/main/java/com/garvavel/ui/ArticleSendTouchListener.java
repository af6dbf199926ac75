/*
 * Intercepts touches while the sync checkbox is unticked and WeiboManager reports no login,
 * starting task 2 of the shared WeiboManager instead.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;
import com.mq.weibo.WeiboManager;

final class ArticleSendTouchListener
    implements android.view.View.OnTouchListener
{

    final ArticleSendCommentActivity activity;

    ArticleSendTouchListener(ArticleSendCommentActivity articlesendcommentactivity)
    {
        activity = articlesendcommentactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(!activity.syncCheckBox.isChecked() && !WeiboManager.isLoggedIn())
        {
            ArticleSendCommentActivity.weiboManager.startTask(null, 2);
            // Returning true consumes the touch so the view does not react; false lets it proceed
            // normally.
            return true;
        } else
        {
            return false;
        }
    }
}
