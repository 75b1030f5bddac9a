/*
 * Handles a tap on a product's select icon: the product stored in the icon's tag is queued in the
 * activity's selection and the toggle request is sent.
 */
package com.syritec.zhongce.supplier;

import android.view.View;

import com.syritec.zhongce.model.SupplierProduct;

class ProductSelectClickListener implements View.OnClickListener {
    final SupplierProductAdapter adapter;
    ProductSelectClickListener(SupplierProductAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        // The tag holds the item because getView tags the select icon with its product before this
        // listener can fire.
        adapter.activity.selectedProducts
                .add((SupplierProduct) view.getTag());
        adapter.activity.requestFavoriteToggle();
    }
}
