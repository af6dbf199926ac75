/*
 * Handles a pick in the share chooser: index 1 sets the timeline flag, and the static shareType
 * chooses the webpage, image or text send; any other type does nothing and leaves the activity
 * open.
 */
package com.mq.garvavel.wechat;

import android.content.DialogInterface;

final class WXShareChoiceListener implements DialogInterface.OnClickListener {
	final WXEntryActivity activity;

	WXShareChoiceListener(final WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final boolean isSendToTimeline = which == 1;
		final int type = WXEntryActivity.shareType;
		switch (type) {
			case 1:
				this.activity.sendWebpage(isSendToTimeline);
				break;
			case 2:
				this.activity.sendImage(isSendToTimeline);
				break;
			case 3:
				this.activity.sendText(isSendToTimeline);
				break;
		}
	}
}
