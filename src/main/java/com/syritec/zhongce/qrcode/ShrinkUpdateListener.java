/*
 * Handles the eased exit: the screenshot shrinks and fades along EaseOutInterpolator while it
 * moves linearly toward the given offset, and the background fades linearly.
 */
package com.syritec.zhongce.qrcode;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.Interpolator;

class ShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final GlobalScreenshot owner;
	
	ShrinkUpdateListener(GlobalScreenshot owner, Interpolator shrinkInterpolator,
			PointF offset) {
		this.owner = owner;
		interpolator = shrinkInterpolator;
		this.offset = offset;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float t = ((Float) animation.getAnimatedValue()).floatValue();
		// Starts at 0.725 + s and reaches about 0.45 + s once the eased value is 1, which happens
		// from t ≈ 0.86 on.
		float scale = 0.725F + owner.scale - interpolator.getInterpolation(t)
				* 0.27500004F;
		owner.backgroundView.setAlpha(0.5F * (1.0F - t));

		// The screenshot becomes fully transparent at t ≈ 0.86, before the move finishes.
		owner.screenshotView.setAlpha(1.0F - interpolator.getInterpolation(t));

		owner.screenshotView.setScaleX(scale);
		owner.screenshotView.setScaleY(scale);

		// The move is linear in t. For example, with offset.x = −286 the view sits at −143 when t
		// = 0.5.
		owner.screenshotView.setTranslationX(offset.x * t);
		owner.screenshotView.setTranslationY(offset.y * t);
	}

	private final Interpolator interpolator;
	private final PointF offset;
}
