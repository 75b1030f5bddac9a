package com.syritec.zhongce.supplier;

import com.syritec.zhongce.widget.HeaderRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class SupplierGiveFooterRefreshListener implements HeaderRefreshListener {
    final SupplierGiveShopActivity activity;

    SupplierGiveFooterRefreshListener(SupplierGiveShopActivity activity) {
        this.activity = activity;
    }

    public void onHeaderRefresh(PullToRefreshView view) {
        activity.refreshMode = 2;

        if (this.activity.productList.size() < activity.recordCount) {
            activity.loadData();
        } else {
            activity.refreshMode = 0;
            new GiveFooterDelayHandler(this)
                    .sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
