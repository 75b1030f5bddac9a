/*
 * Answers the add-goods menu by starting AddGoodActivity with request code 1 for self-run goods,
 * or BrandActivity with request code 2 for supplier goods, so the activity's onActivityResult can
 * tell the two returns apart.
 */
package com.syritec.zhongce.shop;

import android.content.Intent;

import com.syritec.zhongce.supplier.BrandActivity;
import com.syritec.zhongce.widget.AddGoodsMenuListener;

class GoodsManagerMenuListener implements AddGoodsMenuListener {
    final GoodsManagerActivity activity;

    GoodsManagerMenuListener(GoodsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelfGoodsSelected() {
        Intent intent = new Intent(activity, AddGoodActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onSupplierSelected() {
        activity.startActivityForResult(new Intent(activity, BrandActivity.class), 2);
    }
}
