/*
 * Click handler that closes the service's shortcut dialog if it is showing and, only in that case,
 * starts the cache task with the service's context.
 */
package com.mq.service;

import android.view.View;

import com.mq.common.AppUtils;

final class ConfirmDismissListener implements View.OnClickListener {
	final MyService service;
	ConfirmDismissListener( MyService service ) { this.service = service; }
	
	public final void onClick(View view) {
		if( service.shortcutDialog != null && service.shortcutDialog.isShowing() ) {
			service.shortcutDialog.dismiss();
			// 执行预加载任务
			AppUtils.executeCacheTask( service.context );
		}
	}
}
