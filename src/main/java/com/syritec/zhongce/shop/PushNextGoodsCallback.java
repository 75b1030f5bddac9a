package com.syritec.zhongce.shop;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.widget.OnConfirmListener;

/**
 * On confirm, updates the goods one row below editingIndex to status "2".
 */
class PushNextGoodsCallback implements OnConfirmListener {
    final GoodsManagerActivity activity;

    PushNextGoodsCallback(GoodsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Requires editingIndex + 1 to be a valid index into goods.
        GoodsItem goodsItem = (GoodsItem) activity.goods.get(activity.editingIndex + 1);
        activity.updateGoodsStatus(goodsItem.productId, "2");
    }
}
