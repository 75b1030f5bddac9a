package com.syritec.zhongce.my;

/**
 * Both callbacks are empty, so swiping a row triggers no action here.
 */
class SwipeListener implements com.baoyz.swipemenulistview.i {
	final MyCollectionActivity activity;

	SwipeListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
	}

	@Override
	public void b(int position) {
	}

}
