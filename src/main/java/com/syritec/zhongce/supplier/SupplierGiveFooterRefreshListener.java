/*
 * Loads the next page of SupplierGiveShopActivity's product list on a pull-up at the end, or
 * closes the footer animation after one second when recordCount products are already loaded.
 */
package com.syritec.zhongce.supplier;

import com.syritec.zhongce.widget.FooterRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class SupplierGiveFooterRefreshListener implements FooterRefreshListener {
    final SupplierGiveShopActivity activity;

    SupplierGiveFooterRefreshListener(SupplierGiveShopActivity activity) {
        this.activity = activity;
    }

    public void onFooterRefresh(PullToRefreshView view) {
        activity.refreshMode = 2;

        // e.g. 32 loaded of recordCount 40 calls loadData; 40 of 40 resets refreshMode to 0 and
        // hands the footer to GiveFooterDelayHandler.
        if (this.activity.productList.size() < activity.recordCount) {
            activity.loadData();
        } else {
            activity.refreshMode = 0;
            new GiveFooterDelayHandler(this)
                    .sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
