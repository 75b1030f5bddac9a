/*
 * Hides the background and screenshot views at the end of the exit animator; the flash is already
 * hidden by ScreenshotStartListener.
 */
package com.syritec.zhongce.qrcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewsListener extends AnimatorListenerAdapter {
	final GlobalScreenshot owner;
	
	HideViewsListener(GlobalScreenshot owner) {
		this.owner = owner;
	}

	/**
	 * LAYER_TYPE_NONE releases the hardware layer built in LayerStartRunnable.
	 */
	public void onAnimationEnd(Animator animator) {
		owner.backgroundView.setVisibility(View.GONE);
		// The screenshot view stays attached but is hidden until ScreenshotStartListener shows it
		// again.
		owner.screenshotView.setVisibility(View.GONE);
		owner.screenshotView.setLayerType(View.LAYER_TYPE_NONE, null);
	}
}
