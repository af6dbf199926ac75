package com.eldarex.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mq.common.AppUtils;

/**
 * Puts the crosstalk thumbnails from the loader thread into their rows. Message 0 carries a loaded
 * request, 1 a failed one, 2 the progress of the row whose segment id is in arg1 (arg2 percent).
 * A row that shows another segment by now gets nothing, and its bitmap is freed.
 */
final class LoaderHandler extends Handler {
	final CrossTalkListAdapter adapter;

	LoaderHandler(CrossTalkListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1: {
			ImageLoadRequest request = (ImageLoadRequest) msg.obj;
			ItemHolder holder = (ItemHolder) request.target;
			if (adapter.handler != null && holder != null && holder.id == request.position
					&& holder.thumbnailView != null) {
				holder.progressBar.setVisibility(View.GONE);
				if (request.bitmap != null) {
					holder.bitmap = request.bitmap;
					holder.thumbnailView.setImageBitmap(holder.bitmap);
					// A tap on the picture opens the viewer; a GIF also shows its play mark.
					holder.thumbnailView.setOnClickListener(adapter.imageClickListener);
					if (holder.read) {
						holder.overlayView.setVisibility(View.VISIBLE);
						holder.overlayView.setOnClickListener(adapter.imageClickListener);
					}
				}
			} else {
				AppUtils.recycleBitmap(request.bitmap);
			}
			request.clear();
			break;
		}
		case 2:
			if (adapter.holders != null) {
				for (Object item : adapter.holders) {
					ItemHolder holder = (ItemHolder) item;
					if (holder.id == msg.arg1 && holder.progressBar != null) {
						holder.progressBar.setProgress(msg.arg2);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
