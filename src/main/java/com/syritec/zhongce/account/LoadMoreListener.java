/*
 * Handles the list's confirm callback on the current order page by comparing the number of loaded
 * bills with the reported total.
 */
package com.syritec.zhongce.account;

import com.syritec.zhongce.widget.ConfirmListener;

class LoadMoreListener implements ConfirmListener {
	
	final AccountActivity activity;

	LoadMoreListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// 还有未加载的账单时继续加载，否则结束刷新
		if (activity.listViews.get(activity.currentIndex).getList().size() < activity.listViews
				.get(activity.currentIndex).getTotal()) {
			// For example, with 20 of 45 bills loaded, needRefresh is set and another load starts;
			// at 45 of 45, refresh() is called instead.
			activity.needRefresh = true;
			activity.loadOrders();
		} else {
			activity.listViews.get(activity.currentIndex)
					.refresh();
		}
	}
}
