/*
 * Click handler that closes the service's shortcut dialog when it exists and is showing; otherwise
 * the click does nothing.
 */
package com.mq.service;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final MyService service;
	DialogDismissListener( MyService service ) { this.service = service; }
	
	public final void onClick(View view) {
		if( service.shortcutDialog != null && service.shortcutDialog.isShowing() )
			service.shortcutDialog.dismiss();
	}
}
