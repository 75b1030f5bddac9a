/*
 * Resets the overlay's views when the fade-in starts and hides the flash when it ends.
 */
package com.syritec.zhongce.qrcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScreenshotStartListener extends AnimatorListenerAdapter {
	final GlobalScreenshot owner;
	
	ScreenshotStartListener(GlobalScreenshot owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animator animator) {
		owner.flashView.setVisibility(View.GONE);
	}

	public void onAnimationStart(Animator animator) {
		owner.backgroundView.setAlpha(0.0F);
		owner.backgroundView.setVisibility(View.VISIBLE);

		owner.screenshotView.setAlpha(0.0F);
		// Clears any translation left by ShrinkUpdateListener from an earlier run.
		owner.screenshotView.setTranslationX(0.0F);
		owner.screenshotView.setTranslationY(0.0F);
		// This is the scale FadeUpdateListener starts from at t = 0.
		owner.screenshotView.setScaleX(1.0F + owner.scale);
		owner.screenshotView.setScaleY(1.0F + owner.scale);
		owner.screenshotView.setVisibility(View.VISIBLE);

		owner.flashView.setAlpha(0.0F);
		owner.flashView.setVisibility(View.VISIBLE);
	}
}
