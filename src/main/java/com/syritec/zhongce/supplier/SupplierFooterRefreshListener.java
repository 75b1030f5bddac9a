/*
 * Loads the next page of SupplierActivity's product list when the user pulls up at the list's end,
 * or ends the footer animation after a second when every record is already loaded.
 */
package com.syritec.zhongce.supplier;

import com.syritec.zhongce.widget.FooterRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class SupplierFooterRefreshListener implements FooterRefreshListener {
    final SupplierActivity activity;

    SupplierFooterRefreshListener(SupplierActivity activity) {
        this.activity = activity;
    }

    public void onFooterRefresh(PullToRefreshView view) {
        activity.refreshMode = 2;

        // e.g. 16 loaded of totalCount 40 requests another page; 40 of 40 resets refreshMode to 0
        // and lets FooterDelayHandler close the footer after 1000 ms.
        if (activity.productList.size() < activity.totalCount) {
            activity.requestGoodsList();
        } else {
            activity.refreshMode = 0;
            new FooterDelayHandler(this)
                    .sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
