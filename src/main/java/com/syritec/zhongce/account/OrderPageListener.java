/*
 * Follows the order pager's scroll state and, when a page settles, updates currentIndex and
 * orderStatus, then clicks the matching radio button so that OrderCheckedListener runs.
 */
package com.syritec.zhongce.account;

import android.support.v4.view.ViewPager;

import com.syritec.zhongce.R;

class OrderPageListener implements ViewPager.OnPageChangeListener {
	
	final AccountActivity activity;
	
	OrderPageListener(AccountActivity activity) {
		this.activity=activity;
		// Starts idle so that no selection counts as settling before the first scroll event.
		scrollState = ViewPager.SCROLL_STATE_IDLE;
	}
	
	private int scrollState;

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * 滑动切换页面后同步选中对应的单选按钮
	 */
	@Override
	public void onPageSelected(int position) {
		// ViewPager reports settling both after a swipe is released and during a smooth
		// setCurrentItem.
		if (scrollState == ViewPager.SCROLL_STATE_SETTLING){
			// OrderCheckedListener sets currentIndex before it moves the pager, so this check ends
			// the loop when the radio button started the change.
			if (activity.currentIndex != position) {
				activity.currentIndex = position;
				// Same index-to-status mapping as OrderCheckedListener. The click then reaches
				// that listener, which can start a load for an empty list.
				switch (activity.currentIndex) {
				case 0:
					activity.orderStatus = "";
					activity.findViewById(R.id.radiobutton_order_all)
							.performClick();
					break;
				case 1:
					activity.orderStatus = "0";
					activity
							.findViewById(R.id.radiobutton_order_state1)
							.performClick();
					break;
				case 2:
					activity.orderStatus = "1";
					activity
							.findViewById(R.id.radiobutton_order_state2)
							.performClick();
					break;
				case 3:
					activity.orderStatus = "2";
					activity
							.findViewById(R.id.radiobutton_order_state3)
							.performClick();
					break;
				case 4:
					activity.orderStatus = "3";
					activity
							.findViewById(R.id.radiobutton_order_state4)
							.performClick();
					break;
				}
			}
		}
	}

}
