/*
 * Handles a tap on a product's selected icon, acting only for products already marked added and
 * updating the activity's selection, pending count and grid.
 */
package com.syritec.zhongce.supplier;

import android.view.View;

import com.syritec.zhongce.model.SupplierProduct;

class ProductSelectedClickListener implements View.OnClickListener {
    final SupplierProductAdapter adapter;

    ProductSelectedClickListener(SupplierProductAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        SupplierProduct item = (SupplierProduct) view
                .getTag();
        // Only an added value of exactly "1" is handled; other values, including null, are
        // ignored.
        if ("1".equals(item.added)) {
            adapter.activity.selectedProducts.add(item);
            adapter.activity.requestFavoriteToggle();
            // One fewer product is pending, e.g. 3 becomes 2, and the new count is shown before
            // the grid is redrawn with the updated state.
            adapter.activity.pendingCount -= 1;
            adapter.activity.showSelectNumber(
                    adapter.activity.pendingCount, 0);
            adapter.activity.goodsAdapter.notifyDataSetChanged();
        }
    }
}
