/*
 * Keeps the radio tabs in step with pager swipes. When a page is selected while the pager is
 * settling, it stores the new index on OrderMgrActivity and clicks the matching radio button.
 * OrderCheckedListener then sets the status and loads the tab if its list is empty.
 */
package com.syritec.zhongce.order;

import android.support.v4.view.ViewPager;

import com.syritec.zhongce.R;

class OrderPageListener implements ViewPager.OnPageChangeListener {

	final OrderMgrActivity activity;

	int scrollState;

	OrderPageListener(OrderMgrActivity activity) {
		this.activity = activity;
		this.scrollState = ViewPager.SCROLL_STATE_IDLE;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only selections made while settling are handled. OrderCheckedListener already sets
		// currentIndex before its own smooth scroll, so the index check prevents a repeated click.
		if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
			if (activity.currentIndex != position) {

				activity.currentIndex = position;

				switch (activity.currentIndex) {
				case 0:
					activity.findViewById(R.id.radiobutton_order_handling)
							.performClick();
					break;
				case 1:
					activity.findViewById(R.id.radiobutton_order_nopay)
							.performClick();
					break;
				case 2:
					activity.findViewById(R.id.radiobutton_order_send)
							.performClick();
					break;
				case 3:
					activity.findViewById(R.id.radiobutton_order_solved)
							.performClick();
					break;
				}
			}
		}
	}
}
