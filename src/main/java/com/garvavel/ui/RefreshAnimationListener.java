/*
 * Animation callback that calls the activity's releaseCover once the animation ends. The start and
 * repeat callbacks do nothing.
 */
package com.garvavel.ui;

import android.view.animation.Animation;

final class RefreshAnimationListener implements Animation.AnimationListener {
	final MainModuleActivity activity;

	RefreshAnimationListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.releaseCover();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
