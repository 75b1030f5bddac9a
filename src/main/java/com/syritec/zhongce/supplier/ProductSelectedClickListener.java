package com.syritec.zhongce.supplier;

import android.view.View;

import com.syritec.zhongce.model.SupplierProduct;

class ProductSelectedClickListener implements View.OnClickListener {
    final SupplierProductAdapter adapter;

    ProductSelectedClickListener(SupplierProductAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View paramView) {
        SupplierProduct localProductItem2 = (SupplierProduct) paramView
                .getTag();
        if ("1".equals(localProductItem2.added)) {
            adapter.activity.selectedProducts.add(localProductItem2);
            adapter.activity.requestFavoriteToggle();
            adapter.activity.pendingFlag -= 1;
            adapter.activity.showSelectNumber(
                    adapter.activity.pendingFlag, 0);
            adapter.activity.goodsAdapter.notifyDataSetChanged();
        }
    }
}
