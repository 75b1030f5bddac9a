/*
 * Pull-up handler for the shop product list. It sets refreshMode to 2 and loads the next page
 * while fewer than recordTotal products are held.
 */
package com.syritec.zhongce.supplier;

import android.os.Handler;
import android.os.Message;

import com.syritec.zhongce.widget.FooterRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class ShopLoadMoreListener implements FooterRefreshListener {

	final SupplierShopActivity activity;

	ShopLoadMoreListener(SupplierShopActivity a) {
		activity = a;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		activity.refreshMode = 2;
		if (activity.products.size() < activity.recordTotal) {
			activity.loadProducts();
		} else {
			// With nothing left to load, the mode returns to 0 and the footer's refresh state ends
			// after one second, through a Handler on this thread.
			activity.refreshMode = 0;
			// 没有更多数据，延时结束刷新状态
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					activity.refreshView.finishRefresh();
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
