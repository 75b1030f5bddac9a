/*
 * Holds no state of its own. The selection it acts on and the request that the fixed status "2"
 * leads to belong to GoodsManagerActivity.changeSelectedStatus.
 */
package com.syritec.zhongce.shop;

import com.syritec.zhongce.widget.OnConfirmListener;

/**
 * Batch-confirm callback that applies status "2" (deleted) to the selected goods.
 */
class DeleteTabCallback implements OnConfirmListener {
    final GoodsManagerActivity activity;

    DeleteTabCallback(GoodsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.changeSelectedStatus("2");
    }
}
