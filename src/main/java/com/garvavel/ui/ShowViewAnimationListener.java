/*
 * Animation callback that makes the given view visible only once the animation ends, so its
 * visibility is left as it was while the animation runs. The start and repeat callbacks do
 * nothing.
 */
package com.garvavel.ui;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {
	final MainModuleActivity activity;

	private final View view;

	ShowViewAnimationListener(MainModuleActivity activity, View view) {
		this.activity = activity;

		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
