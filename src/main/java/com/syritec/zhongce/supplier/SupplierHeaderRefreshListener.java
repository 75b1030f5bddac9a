/*
 * Restarts SupplierActivity's product list on a pull-down: refreshMode becomes 1, the selection
 * and total count are cleared, and page "1" is requested again.
 */
package com.syritec.zhongce.supplier;

import com.syritec.zhongce.widget.HeaderRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class SupplierHeaderRefreshListener implements HeaderRefreshListener {
    final SupplierActivity activity;
    SupplierHeaderRefreshListener(SupplierActivity activity) {
        this.activity = activity;
    }

    public void onHeaderRefresh(PullToRefreshView view) {
        activity.refreshMode = 1;
        activity.selectedProducts.clear();
        activity.totalCount = 0;
        activity.pageNumber = "1";
        activity.requestGoodsList();
    }
}
