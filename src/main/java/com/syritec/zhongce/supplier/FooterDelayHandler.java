/*
 * Ends the footer pull-to-refresh animation on SupplierActivity's list when its delayed message
 * arrives, so an exhausted load-more still shows a short spinner.
 */
package com.syritec.zhongce.supplier;

import android.os.Handler;
import android.os.Message;

class FooterDelayHandler extends Handler {
    final SupplierFooterRefreshListener listener;
    FooterDelayHandler(SupplierFooterRefreshListener listener) {
        this.listener = listener;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        listener.activity.pullRefreshView.onFooterRefreshComplete();
    }
}
