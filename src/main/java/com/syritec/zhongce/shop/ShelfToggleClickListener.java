/*
 * Handles a tap on a row's shelf toggle by opening a confirmation dialog whose title and message
 * follow the row's status. Status 0 asks to put the goods on the shelf, and any other value asks
 * to take them off. Confirming runs ShelfStatusConfirmCallback, which sends the opposite status.
 */
package com.syritec.zhongce.shop;

import android.view.View;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.util.Logger;

class ShelfToggleClickListener implements View.OnClickListener {
    final GoodsListAdapter adapter;
    private final GoodsItem goods;
    private final int position;
    private final int shelfType;

    ShelfToggleClickListener(GoodsListAdapter adapter, int position, int shelfType, GoodsItem goods) {
        this.adapter = adapter;
        this.position = position;
        this.shelfType = shelfType;
        this.goods = goods;
    }

    @Override
    public void onClick(View view) {
        // Stored before the dialog opens so the status reply can find the row.
        adapter.activity.editingIndex = this.position;
        Logger.log("===112111");
        ConfirmDialog dialog = new ConfirmDialog(this.adapter.activity, new ShelfStatusConfirmCallback(this, goods, shelfType), true);
        dialog.show();
        dialog.setTitle(shelfType == 0 ? "上架" : "下架");
        dialog.setMessage(shelfType == 0 ? "确定要上架吗？" : "确定要下架吗？");
    }
}
