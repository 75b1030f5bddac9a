/*
 * On confirmation, asks the activity to change the selected goods to status "0" through
 * changeSelectedStatus.
 */
package com.syritec.zhongce.shop;

import com.syritec.zhongce.widget.OnConfirmListener;

class OffShelfTabCallback implements OnConfirmListener {
    final GoodsManagerActivity activity;

    OffShelfTabCallback(GoodsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.changeSelectedStatus("0");
    }
}
