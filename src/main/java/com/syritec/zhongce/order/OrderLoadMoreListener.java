/*
 * Handles the confirm action of a list on the order screen. It fetches the next page while the
 * current tab holds fewer items than its total, and otherwise only refreshes that list.
 */
package com.syritec.zhongce.order;

import com.syritec.zhongce.widget.ConfirmListener;
import com.syritec.zhongce.widget.OrderListView;

class OrderLoadMoreListener implements ConfirmListener {

	final OrderMgrActivity activity;

	OrderLoadMoreListener(OrderMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

		if (((OrderListView) activity.pages.get(activity.currentIndex)).getList()
				.size() < ((OrderListView) activity.pages
				.get(activity.currentIndex)).getTotal()) {
			// With refreshing set, onDataLoaded calls refresh on the list once the page arrives.
			activity.refreshing = true;
			activity.loadOrders();
		} else {
			((OrderListView) activity.pages.get(activity.currentIndex)).refresh();
		}
	}
}
