/*
 * Ends the footer pull-to-refresh animation on SupplierGiveShopActivity's list when its delayed
 * message arrives, so a load-more with nothing left still shows briefly.
 */
package com.syritec.zhongce.supplier;

import android.os.Handler;
import android.os.Message;

class GiveFooterDelayHandler extends Handler {
    final SupplierGiveFooterRefreshListener listener;
    GiveFooterDelayHandler(SupplierGiveFooterRefreshListener listener) {
        this.listener = listener;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        listener.activity.refreshView.onFooterRefreshComplete();
    }
}
