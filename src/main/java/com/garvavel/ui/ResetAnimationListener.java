/*
 * Animation callback that calls MainModuleActivity.sendRefreshMessage when the animation ends, so
 * that step waits for the animation to finish. The start and repeat callbacks do nothing.
 */
package com.garvavel.ui;

import android.view.animation.Animation;

final class ResetAnimationListener implements Animation.AnimationListener {
	final MainModuleActivity activity;

	ResetAnimationListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		MainModuleActivity.sendRefreshMessage();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
