package com.mq.weibo.sdk;

import android.os.Bundle;

/** Stand-in for the Sina Weibo SDK's authorization callback: told the result of the sign-in dialog. */
public interface AuthDialogListener {
	void onComplete(Bundle values);

	void onError(DialogError e);

	void onCancel();

	void onException(DialogException e);
}
