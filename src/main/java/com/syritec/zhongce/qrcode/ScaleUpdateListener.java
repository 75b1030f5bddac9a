/*
 * Handles the plain exit: over t from 0 to 1 the screenshot scale falls linearly from 0.725 + s to
 * 0.6 + s, and both alphas fade to 0.
 */
package com.syritec.zhongce.qrcode;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final GlobalScreenshot owner;
	
	ScaleUpdateListener(GlobalScreenshot owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float t = ((Float) animation.getAnimatedValue()).floatValue();
		// For example, with s = 0.0185 the scale goes from 0.7435 at t = 0 to 0.6185 at t = 1.
		float scale = 0.725F + owner.scale - 0.125F * t;

		owner.backgroundView.setAlpha(0.5F * (1.0F - t));
		owner.screenshotView.setAlpha(1.0F - t);

		owner.screenshotView.setScaleX(scale);
		owner.screenshotView.setScaleY(scale);
	}

}
