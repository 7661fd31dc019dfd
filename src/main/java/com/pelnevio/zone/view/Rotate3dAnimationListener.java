/*
 * Listens to a Rotate3dViewAnimator's animation. When it ends, it posts a Rotate3dSwapRunnable to
 * that animator, so the view swap runs as a separate message rather than inside the end callback.
 */
package com.pelnevio.zone.view;

import android.view.animation.Animation;

/**
 * 3D 旋转动画的监听，动画结束时切换视图。
 *
 */
final class Rotate3dAnimationListener implements Animation.AnimationListener {

	final Rotate3dViewAnimator animator;

	Rotate3dAnimationListener(Rotate3dViewAnimator rotate3dViewAnimator) {
		animator = rotate3dViewAnimator;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	/**
	 * 动画结束时调用，投递一个切换视图的任务。
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		// 在动画回调之外切换视图
		animator.post(new Rotate3dSwapRunnable(animator));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
