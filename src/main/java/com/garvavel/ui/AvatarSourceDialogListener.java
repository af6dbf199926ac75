/*
 * Handles the avatar source dialog: choice 0 opens the camera and choice 1 a content picker, both
 * pointed at the same fixed PNG path and started with request code 1, so the activity receives
 * either result through one request code.
 */
package com.garvavel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.mq.common.AppUtils;

import java.io.File;

/**
 * 选择图片来源
 * 
 * 
 */
final class AvatarSourceDialogListener implements DialogInterface.OnClickListener {
	final SettingSyncActivity activity;

	AvatarSourceDialogListener(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		File file;
		Intent intent;
		// Any other which value starts nothing.
		switch (which) {
		case 0:
			file = new File(AppUtils.picturesDir
					+ "head_image_default.png");
			if (file.exists()) {
				file.delete();
			}
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is asked to write its picture to this file through EXTRA_OUTPUT.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, 1);
			break;
		case 1:
			file = new File(AppUtils.picturesDir
					+ "head_image_default.png");
			if (file.exists()) {
				file.delete();
			}

			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, 1);
			break;
		}
	}
}
