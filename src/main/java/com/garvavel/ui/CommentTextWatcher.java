package com.garvavel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
	final CrossTalkSendCommentActivity activity;

	CommentTextWatcher(CrossTalkSendCommentActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Shows the characters left out of 140; 25 typed shows 115. Above 140 the counter keeps its
	 * last value rather than going negative.
	 */
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s != null) {
			int number = s.length();
			if (this.activity.countView != null && number >= 0
					&& 140 >= number) {
				this.activity.countView
						.setText(new StringBuilder(String
								.valueOf(140
										- number)).toString());
			}
		}
	}
}
