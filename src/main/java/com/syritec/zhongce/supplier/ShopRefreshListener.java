package com.syritec.zhongce.supplier;

import com.syritec.zhongce.widget.FooterRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class ShopRefreshListener implements FooterRefreshListener {

	final SupplierShopActivity activity;

	ShopRefreshListener(SupplierShopActivity a) {
		activity = a;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		activity.refreshMode = 1;
		activity.selectedProducts.clear();
		activity.recordTotal = 0;
		activity.pageNum = "1";
		activity.loadProducts();
	}
}
