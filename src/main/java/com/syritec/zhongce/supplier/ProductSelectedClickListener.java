package com.syritec.zhongce.supplier;

import android.view.View;

import com.syritec.zhongce.model.ProductItem2;

class ProductSelectedClickListener implements View.OnClickListener {
    final SupplierProductAdapter adapter;

    ProductSelectedClickListener(SupplierProductAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View paramView) {
        ProductItem2 localProductItem2 = (ProductItem2) paramView
                .getTag();
        if ("1".equals(localProductItem2.added)) {
            adapter.activity.selectedProducts.add(localProductItem2);
            adapter.activity.requestFavoriteToggle();
            adapter.activity.pendingCount -= 1;
            adapter.activity.showSelectNumber(
                    adapter.activity.pendingCount, 0);
            adapter.activity.goodsAdapter.notifyDataSetChanged();
        }
    }
}
