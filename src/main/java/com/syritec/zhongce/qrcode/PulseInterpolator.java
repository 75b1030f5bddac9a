/*
 * Gives one half-sine pulse for the flash: 0 at input 0, a peak of 1 at input 0.30232558, back to
 * 0 at 0.60465115, and 0 after that.
 */
package com.syritec.zhongce.qrcode;

import android.view.animation.Interpolator;

class PulseInterpolator implements Interpolator {
	final GlobalScreenshot owner;
	
	PulseInterpolator(GlobalScreenshot owner) {
		this.owner = owner;
	}

	@Override
	public float getInterpolation(float input) {
		if (input <= 0.60465115F) {
			return (float) Math
					.sin(3.141592653589793D * (input / 0.60465115F));
		}
		return 0.0F;
	}

}
