/*
 * Holds at 0 until input reaches 0.30232558, then returns (input − 0.60465115) / 0.39534885, which
 * reaches 1 at input 1.
 */
package com.syritec.zhongce.qrcode;

import android.view.animation.Interpolator;

class DelayedInterpolator implements Interpolator {
	final GlobalScreenshot owner;
	
	DelayedInterpolator(GlobalScreenshot owner) {
		this.owner = owner;
	}

	public float getInterpolation(float input) {
		if (input < 0.30232558F)
			return 0.0F;
		return (input - 0.60465115F) / 0.39534885F;
	}
}
