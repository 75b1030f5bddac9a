package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.model.ProductItem2;
import com.syritec.zhongce.shop.GoodsDetailActivity;

/**
 * Opens the goods detail page for the left product of a row. The extra keys must match what
 * GoodsDetailActivity reads, and ProductDetailSecondClickListener sends the same set.
 */
class ProductDetailClickListener implements View.OnClickListener {
    private final ProductItem2 product;
    final BrandProductAdapter adapter;

    ProductDetailClickListener(BrandProductAdapter adapter, ProductItem2 product) {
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
