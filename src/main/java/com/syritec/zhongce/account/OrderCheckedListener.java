/*
 * Keeps the order pager, currentIndex and orderStatus in step with the checked radio button. A
 * load starts if the newly shown list is empty.
 */
package com.syritec.zhongce.account;

import android.widget.RadioGroup;

import com.syritec.zhongce.R;

/**
 * Maps the five radio buttons to indices 0 to 4. Index 0 gets an empty orderStatus, and indices 1
 * to 4 get "0" to "3".
 */
class OrderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final AccountActivity activity;
	
	OrderCheckedListener(AccountActivity activity){
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// This case does not compare with currentIndex, so it always moves the pager to page 0.
		case R.id.radiobutton_order_all:
			activity.currentIndex = 0;
			activity.orderPager.setCurrentItem(0, true);
			activity.orderStatus = "";
			break;
		case R.id.radiobutton_order_state1:
			// Skips the pager move when the index is already set, for example when
			// OrderPageListener's performClick led here after a swipe.
			if (activity.currentIndex != 1) {
				activity.currentIndex = 1;
				activity.orderPager.setCurrentItem(1, true);
				activity.orderStatus = "0";
			}
			break;
		case R.id.radiobutton_order_state2:
			if (activity.currentIndex != 2) {
				activity.currentIndex = 2;
				activity.orderPager.setCurrentItem(2, true);
				activity.orderStatus = "1";
			}
			break;
		case R.id.radiobutton_order_state3:
			if (activity.currentIndex != 3) {
				activity.currentIndex = 3;
				activity.orderPager.setCurrentItem(3, true);
				activity.orderStatus = "2";
			}
			break;
		case R.id.radiobutton_order_state4:
			if (activity.currentIndex != 4) {
				activity.currentIndex = 4;
				activity.orderPager.setCurrentItem(4, true);
				activity.orderStatus = "3";
			}
			break;
		}
		// Runs for every checked id, including unchanged ones. With no bills loaded, the tabs are
		// disabled and a spinner is shown before loadOrders is called.
		if (activity.listViews.get(activity.currentIndex).getList()
				.size() <= 0) {
			activity.orderRadioGroup.setEnabled(false);
			activity.setOrderTabsEnabled(false);
			activity.listViews.get(activity.currentIndex)
					.showLoading();
			activity.loadOrders();
		}
	}
}
