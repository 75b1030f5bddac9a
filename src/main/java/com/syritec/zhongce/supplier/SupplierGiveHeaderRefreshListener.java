/*
 * Restarts SupplierGiveShopActivity's list on a pull-down: refreshMode is set to 1, filterList and
 * the record count are reset, and loadData is called for page "1".
 */
package com.syritec.zhongce.supplier;

import com.syritec.zhongce.widget.HeaderRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class SupplierGiveHeaderRefreshListener implements HeaderRefreshListener {
    final SupplierGiveShopActivity activity;

    SupplierGiveHeaderRefreshListener(SupplierGiveShopActivity activity) {
        this.activity = activity;
    }

    public void onHeaderRefresh(PullToRefreshView view) {
        activity.refreshMode = 1;

        activity.filterList.clear();
        activity.recordCount = 0;
        activity.pageNum = "1";
        activity.loadData();
    }
}
