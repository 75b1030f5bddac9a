/*
 * Turns what-1 messages into a WheelView invalidate, run on the thread of this handler's looper.
 */
package com.syritec.zhongce.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the WheelView on the main thread when its items moved (what = 1), also when the move
 * came from the fling and smooth-scroll threads.
 */
class WheelRedrawHandler extends Handler {

	final WheelView view;

	WheelRedrawHandler(WheelView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other what values pass through untouched.
		if (msg.what == 1) {
			view.invalidate();
		}
	}
}
