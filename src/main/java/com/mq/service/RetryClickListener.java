/*
 * Retry handler: hides the notice, closes the update dialog, clears the check flag for forced
 * updates, then starts a new download through the service.
 */
package com.mq.service;

import android.content.Context;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final MyService service;
	RetryClickListener( MyService service ) { this.service = service; }
	
	public final void onClick(View v) {
		service.hideNotice();
		if( service.updateDialog != null ) {
			if( service.updateDialog.isShowing() )
				service.updateDialog.dismiss();
		}
		if (service.forceUpdate)
			service.clearCheckFlag();
		Context context = service.context;
		service.startDownload();
    }
}
