/*
 * Keeps the order screen's ViewPager position and request status in step with the selected radio
 * tab, and starts the first load for a tab whose list is still empty.
 */
package com.syritec.zhongce.order;

import android.widget.RadioGroup;

import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.OrderListView;

class OrderCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final OrderMgrActivity activity;

	OrderCheckedListener(OrderMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {

		switch (checkId) {
		case R.id.radiobutton_order_handling:

			// The index check skips setCurrentItem when the pager has already moved, which is the
			// case when OrderPageListener performs the click.
			if (activity.currentIndex != 0) {
				activity.currentIndex = 0;
				activity.pager.setCurrentItem(activity.currentIndex, true);
			}
			activity.orderStatus = "";
			break;

		case R.id.radiobutton_order_nopay:
			if (activity.currentIndex != 1) {
				activity.currentIndex = 1;
				activity.pager.setCurrentItem(activity.currentIndex, true);
			}

			// Each tab writes its own ord_status code, which loadOrders sends with the next
			// request.
			activity.orderStatus = "0";
			break;

		case R.id.radiobutton_order_send:
			if (activity.currentIndex != 2) {
				activity.currentIndex = 2;
				activity.pager.setCurrentItem(activity.currentIndex, true);
			}

			activity.orderStatus = "2";
			break;

		case R.id.radiobutton_order_solved:
			if (activity.currentIndex != 3) {
				activity.currentIndex = 3;
				activity.pager.setCurrentItem(activity.currentIndex, true);
			}

			activity.orderStatus = "1";
			break;
		}

		// Only an empty list starts a fetch. The tabs stay disabled until onDataLoaded turns them
		// back on, so the user cannot switch tabs during the request.
		if (((OrderListView) activity.pages.get(activity.currentIndex)).getList()
				.size() <= 0) {

			activity.radioGroup.setEnabled(false);

			activity.setTabsEnabled(false);

			((OrderListView) activity.pages.get(activity.currentIndex))
					.showLoading();

			activity.loadOrders();
		}
	}
}
