/*
 * Runs once the shelf-change dialog is confirmed and sends the new status for one product to
 * updateGoodsStatus. A current status of 0 becomes "1", and any other status becomes "0".
 */
package com.syritec.zhongce.shop;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.widget.OnConfirmListener;

class ShelfStatusConfirmCallback implements OnConfirmListener {
    final ShelfToggleClickListener parentListener;
    private final GoodsItem goods;
    private final int shelfType;

    ShelfStatusConfirmCallback(ShelfToggleClickListener parentListener, GoodsItem goods, int shelfType) {
        this.parentListener = parentListener;
        this.goods = goods;
        this.shelfType = shelfType;
    }

    @Override
    public void onConfirm() {
        parentListener.adapter.activity.updateGoodsStatus(this.goods.productId, shelfType == 0 ? "1" : "0");
    }
}
