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
	 * Layer type 0 is LAYER_TYPE_NONE, which releases the hardware layer built in
	 * LayerStartRunnable.
	 */
	public void onAnimationEnd(Animator animator) {
		owner.backgroundView.setVisibility(View.GONE);
		owner.screenshotView.setVisibility(View.GONE);
		owner.screenshotView.setLayerType(0, null);
	}
}
