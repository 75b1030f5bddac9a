/*
 * Opens GoodsDetailActivity for the product in the right slot of a brand row, with the same five
 * extras as the left-slot listener: id, page url, added flag, shop id and status. The product is
 * captured at bind time, so a tap opens the product the slot showed then.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.shop.GoodsDetailActivity;

class ProductDetailSecondClickListener implements View.OnClickListener {
    private final SupplierProduct product;
    final BrandProductAdapter adapter;

    ProductDetailSecondClickListener(BrandProductAdapter adapter, SupplierProduct product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(adapter.activity,
                GoodsDetailActivity.class);
        intent.putExtra("product_id", product.productId);
        intent.putExtra("url", product.productUrl);
        intent.putExtra("added", product.added);
        intent.putExtra("shop_id", product.shopId);
        intent.putExtra("pro_status", product.proStatus);
        adapter.activity.startActivity(intent);
    }
}
