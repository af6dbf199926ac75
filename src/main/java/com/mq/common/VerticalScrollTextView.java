package com.mq.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text creeps upwards, one pixel a frame, starting again from the bottom once it
 * has left the view; each frame is asked for by an InvalidateTask.
 */
public class VerticalScrollTextView extends TextView {

	private int offset = 0;

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(0, getHeight() - offset);
		super.onDraw(canvas);
		offset = (offset + 1) % (getHeight() + getLayout().getHeight() + 1);
		postDelayed(new InvalidateTask(this), 50);
	}
}
