/*
 * Click handler for CommonActivity whose only effect, whatever view is clicked, is removing the
 * activity's managed dialog 8.
 */
package com.garvavel.ui;

import android.view.View;

/**
 *
 * 通用点击监听
 *
 */
final class CommonClickListener implements View.OnClickListener {
	final CommonActivity activity;

    /**
     *
     * 构造函数
     *
     */
    CommonClickListener(CommonActivity commonactivity) {
        super();
    	activity = commonactivity;
    }

    @Override
    public final void onClick(View v) {
        activity.removeDialog(8);
    }
}
