/*
 * Completes a 3D flip: it hides the animator's nextView and clears its animation, then shows and
 * focuses currentView. It starts prevInAnimation when direction is 1, or prevOutAnimation for any
 * other direction.
 */
package com.pelnevio.zone.view;

import android.view.View;

/**
 * 动画结束后隐藏旧视图，显示新视图并启动其动画。
 *
 */
final class Rotate3dSwapRunnable implements Runnable {

	final Rotate3dViewAnimator animator;

	Rotate3dSwapRunnable(Rotate3dViewAnimator rotate3dViewAnimator) {
		animator = rotate3dViewAnimator;
	}

	@Override
	public final void run() {
		animator.nextView.setVisibility(View.GONE);
		animator.nextView.clearAnimation();

		animator.currentView.setVisibility(View.VISIBLE);
		animator.currentView.requestFocus();
		if (animator.direction == 1) {
			animator.currentView.startAnimation(animator.prevInAnimation);
		} else {
			animator.currentView.startAnimation(animator.prevOutAnimation);
		}
	}
}
