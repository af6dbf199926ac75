package com.mq.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mq.R;

/**
 * A ListView whose row 0 is a pull-to-refresh header, hidden by a negative top padding. Pulled
 * down at the top of the list, the header follows the finger at half speed; past its own height it
 * says "release", and a release there shows "refreshing" and calls the Callback once.
 * onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends ListView {
	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final View header;
	private final TextView text;
	private final TextView updatedAt;
	private final View progress;
	private final int headerHeight;
	private int state = -1;
	private float startY;
	private Callback listener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		text = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		updatedAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		progress = header.findViewById(R.id.pull_to_refresh_progress);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		addHeaderView(header, null, false);
		reset();
	}

	public void setOnRefreshListener(Callback listener) {
		this.listener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		updatedAt.setVisibility(TextUtils.isEmpty(lastUpdated) ? View.GONE : View.VISIBLE);
		updatedAt.setText(lastUpdated);
	}

	public void onRefreshComplete(String lastUpdated) {
		setLastUpdated(lastUpdated);
		reset();
	}

	private void reset() {
		header.setPadding(0, -headerHeight, 0, 0);
		setState(IDLE);
	}

	private void setState(int newState) {
		if (state != newState) {
			state = newState;
			text.setText(state == RELEASE ? R.string.pull_to_refresh_release_label
					: state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
					: R.string.pull_to_refresh_pull_label);
			progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		}
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE && state != REFRESHING) {
			int pull = (int) (ev.getY() - startY) / 2;
			if (state == IDLE && (pull <= 0 || !isAtTop())) {
				startY = ev.getY(); // the pull is measured from where the list reached its top
			} else if (pull > 0) {
				header.setPadding(0, Math.min(pull, headerHeight * 2) - headerHeight, 0, 0);
				setState(pull >= headerHeight ? RELEASE : PULL);
			} else {
				reset();
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (state == RELEASE) {
				header.setPadding(0, 0, 0, 0);
				setState(REFRESHING);
				if (listener != null) {
					listener.onAction();
				}
			} else if (state == PULL) {
				reset();
			}
		}
		return super.onTouchEvent(ev);
	}
}
