/*
 * Holds only its GoodsDetailActivity and calls submitUpDown with the fixed status "2". That method
 * decides what the status means and what is sent.
 */
package com.syritec.zhongce.shop;

import com.syritec.zhongce.widget.OnConfirmListener;

/**
 * Confirm-dialog callback for the goods detail screen; on confirm it submits the up/down change
 * with status "2".
 */
class StockOutConfirmCallback implements OnConfirmListener {
    final GoodsDetailActivity activity;

    StockOutConfirmCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.submitUpDown("2");
    }
}
