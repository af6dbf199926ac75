/*
 * Click handler that closes the update dialog if it is showing and, when the service requires a
 * forced update, exits the app through CommonActivity.
 */
package com.mq.service;

import android.view.View;

import com.garvavel.ui.CommonActivity;

final class PanelDismissListener implements View.OnClickListener {
	final MyService service;
	PanelDismissListener( MyService service ) { this.service = service; }
	
	public final void onClick(View v) {
		if( service.updateDialog != null ) {
			if( service.updateDialog.isShowing() )
				service.updateDialog.dismiss();
		}
		if (service.forceUpdate)
			CommonActivity.exitApp();
    }
}
