package com.syritec.zhongce.qrcode;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Drives the fade-in for each animated value t from 0 to 1. The screenshot's alpha follows t, the
 * background's alpha reaches 0.5 along its curve, and the flash alpha follows its own curve.
 */
class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final GlobalScreenshot owner;
	
	FadeUpdateListener(GlobalScreenshot owner,
			Interpolator backgroundInterpolator,
			Interpolator flashInterpolator) {
		this.owner = owner;
		this.backgroundInterpolator = backgroundInterpolator;
		this.flashInterpolator = flashInterpolator;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float t = ((Float) animation.getAnimatedValue()).floatValue();
		// With owner.scale s, the scale starts at 1 + s and, once the background curve reaches 1,
		// ends near 0.725 + s, which is where both exit listeners begin.
		float scale = 1.0F + owner.scale
				- backgroundInterpolator.getInterpolation(t) * 0.27499998F;
		owner.backgroundView.setAlpha(0.5F * backgroundInterpolator
				.getInterpolation(t));
		owner.screenshotView.setAlpha(t);
		owner.screenshotView.setScaleX(scale);
		owner.screenshotView.setScaleY(scale);

		owner.flashView.setAlpha(flashInterpolator.getInterpolation(t));
	}

	private final Interpolator backgroundInterpolator;
	private final Interpolator flashInterpolator;
}
