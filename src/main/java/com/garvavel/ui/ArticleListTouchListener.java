/*
 * Dismisses the list tip popup on the first drag over the article list and records in the shared
 * settings that the tip was shown, saving them before the popup closes.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;
import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;

final class ArticleListTouchListener implements View.OnTouchListener {
    final ArticleListActivity activity;

    ArticleListTouchListener(ArticleListActivity articlelistactivity) {
        this.activity = articlelistactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        AppUtils.doNothing();
        // Action 2 is MotionEvent.ACTION_MOVE; other actions do nothing here.
        switch (motionevent.getAction()) {
            case 2:
                if (null != activity.popupWindow && activity.popupWindow.isShowing()) {
					GarvaVelManager.settings.listTipShown = true;
					AppSettings.saveSettings(activity.getBaseContext());
				
					// 去掉该界面提示弹出层
					activity.popupWindow.dismiss();
                }
                break;
        }
        // Returning true consumes every touch event, so the view's own touch handling never runs.
        return true;
    }

}
