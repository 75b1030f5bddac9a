/*
 * Finishes a screenshot run when the whole animator set ends. It runs the caller's finisher,
 * removes the overlay from the window manager, then drops the bitmap reference and clears it from
 * the image view.
 */
package com.syritec.zhongce.qrcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EndActionListener extends AnimatorListenerAdapter {
	final GlobalScreenshot owner;
	
	EndActionListener(GlobalScreenshot owner, Runnable action) {
		this.owner = owner;
		endAction = action;
	}

	public void onAnimationEnd(Animator animator) {
		// The finisher runs first, on the thread that delivers the end callback.
		owner.runAction(endAction);

		owner.windowManager.removeView(owner.container);
		owner.bitmap = null;

		owner.screenshotView.setImageBitmap(null);
	}

	private final Runnable endAction;
}
