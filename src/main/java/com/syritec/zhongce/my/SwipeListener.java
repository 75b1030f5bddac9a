/*
 * Swipe start and end callbacks for the favourites list; both ignore the position and do nothing.
 */
package com.syritec.zhongce.my;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class SwipeListener implements SwipeMenuListView.OnSwipeListener {
	final MyCollectionActivity activity;

	SwipeListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
	}

	@Override
	public void onSwipeEnd(int position) {
	}

}
