/*
 * Keeps re-posting itself every 20 ms while the scroll offset still differs from the stored one,
 * passing each offset to the listener; it stops after the first unchanged check.
 */
package com.syritec.zhongce.widget;

import android.os.Handler;
import android.os.Message;

/**
 * After the finger leaves MyScrollView, checks every 20 ms whether it still moves and reports the
 * position where it stops.
 */
class ScrollHandler extends Handler {

	final MyScrollView view;

	ScrollHandler(MyScrollView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int y = view.getScrollY();
		if (view.scrollY != y) {
			view.scrollY = y;
			sendMessageDelayed(obtainMessage(), 20L);
		}
		if (view.scrollListener != null) {
			view.scrollListener.onScrollChanged(y);
		}
	}
}
