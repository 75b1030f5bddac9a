/*
 * On confirmation, asks the activity to change the selected goods to status "1" through
 * changeSelectedStatus.
 */
package com.syritec.zhongce.shop;

import com.syritec.zhongce.widget.OnConfirmListener;

class OnShelfTabCallback implements OnConfirmListener {
    final GoodsManagerActivity activity;

    OnShelfTabCallback(GoodsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.changeSelectedStatus("1");
    }
}
