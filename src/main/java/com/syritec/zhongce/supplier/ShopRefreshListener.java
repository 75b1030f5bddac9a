/*
 * Pull-down handler for the shop list. It sets refreshMode to 1, drops the current selection,
 * resets recordTotal to 0 and pageNum to "1", then reloads products from the start.
 */
package com.syritec.zhongce.supplier;

import com.syritec.zhongce.widget.HeaderRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class ShopRefreshListener implements HeaderRefreshListener {

	final SupplierShopActivity activity;

	ShopRefreshListener(SupplierShopActivity a) {
		activity = a;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		activity.refreshMode = 1;
		activity.selectedProducts.clear();
		activity.recordTotal = 0;
		activity.pageNum = "1";
		activity.loadProducts();
	}
}
