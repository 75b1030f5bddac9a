/*
 * Opens SupplierShopActivity for the shop id captured when the listener was built, passing it
 * under the "shop_id" extra.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;

class ShopOpenClickListener implements View.OnClickListener {
    private final String shopId;
    final BrandActivity activity;

    ShopOpenClickListener(BrandActivity activity, String shopId) {
        this.activity = activity;
        this.shopId = shopId;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, SupplierShopActivity.class);
        // SupplierShopActivity.onCreate reads this same "shop_id" key, so both sides must keep the
        // key in step.
        intent.putExtra("shop_id", shopId);
        activity.startActivity(intent);
    }
}
