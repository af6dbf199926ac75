package com.mq.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mq.R;

/**
 * The home screen's sources dialog: the category list, the search field with its
 * recommendations, and the search results. Back sends message 27 to the screen's handler, which
 * saves the ticked sources or closes the dialog.
 */
public class WaitDialog extends Dialog {
	private final Handler handler;

	public WaitDialog(Context context, Handler handler) {
		super(context, R.style.dialog_flow);
		this.handler = handler;
		setContentView(R.layout.wait_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void showDialog() {
		show();
	}

	/** Shows the back control while the dialog is in search mode. */
	public void setBackEnabled(boolean enabled) {
		findViewById(R.id.headview_back).setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (handler != null) {
			handler.sendEmptyMessage(27);
		} else {
			super.onBackPressed();
		}
	}
}
