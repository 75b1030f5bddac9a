/*
 * Returns true for every touch on the screenshot overlay, so touches are consumed and not passed
 * on while the overlay is shown.
 */
package com.syritec.zhongce.qrcode;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final GlobalScreenshot owner;
	
	ConsumeTouchListener(GlobalScreenshot owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
