package com.syritec.zhongce.supplier;

import com.syritec.zhongce.widget.FooterRefreshListener;
import com.syritec.zhongce.widget.PullToRefreshView;

class SupplierHeaderRefreshListener implements FooterRefreshListener {
    final SupplierActivity activity;
    SupplierHeaderRefreshListener(SupplierActivity activity) {
        this.activity = activity;
    }

    public void onFooterRefresh(PullToRefreshView view) {
        activity.refreshMode = 1;
        activity.selectedProducts.clear();
        activity.totalCount = 0;
        activity.pageNumber = "1";
        activity.requestGoodsList();
    }
}
