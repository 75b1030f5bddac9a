/*
 * Gives a quadratic ease-out that reaches 1 at input 0.8604651 and stays there. For example, input
 * 0.43 gives about 1 − 0.5² = 0.75.
 */
package com.syritec.zhongce.qrcode;

import android.view.animation.Interpolator;

class EaseOutInterpolator implements Interpolator {
	final GlobalScreenshot owner;
	
	EaseOutInterpolator(GlobalScreenshot owner) {
		this.owner = owner;
	}

	@Override
	public float getInterpolation(float input) {
		if (input < 0.8604651F) {
			return (float) (1.0 - Math.pow(1.0F - input / 0.8604651F, 2.0));
		} else {
			return 1.0F;
		}
	}

}
