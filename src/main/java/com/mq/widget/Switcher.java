package com.mq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The on/off switch that SwitcherView and SwitcherView2 draw: a rounded track, green when on and
 * grey when off, with a white thumb at the right or left end. A tap flips the state and calls
 * onSwitched; setting the state from code tells no listener.
 */
abstract class Switcher extends View {
	private boolean on;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	Switcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	abstract void onSwitched(boolean on);

	public void setSwitchState(boolean on) {
		this.on = on;
		invalidate();
	}

	public void setState(boolean on) {
		setSwitchState(on);
	}

	@Override
	public boolean performClick() {
		setSwitchState(!on);
		onSwitched(on);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (28 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(h * 2, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(on ? 0xff4caf50 : 0xffbdbdbd);
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(0xffffffff);
		canvas.drawCircle(on ? w - r : r, r, r - 3, paint);
	}
}
