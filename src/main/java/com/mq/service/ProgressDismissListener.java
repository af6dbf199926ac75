/*
 * Click handler for the update progress dialog: it hides the shared notice dialog if showing and
 * exits the app on a forced update; the download itself keeps running.
 */
package com.mq.service;

import android.view.View;

import com.garvavel.ui.CommonActivity;

/**
	 * 更新进度取消
	 */
final class ProgressDismissListener implements View.OnClickListener {
	final MyService service;
	ProgressDismissListener( MyService service ) { this.service = service; }
	
	public final void onClick(View v) {
		if( MyService.noticeDialog != null && MyService.noticeDialog.isShowing() )
			MyService.noticeDialog.dismiss();
		
		if (service.forceUpdate)
			CommonActivity.exitApp();
    }
}
