/*
 * Handles a tap on the right slot's status view in BrandProductAdapter: it records slot 1 and the
 * row position on BrandActivity, then asks the activity to toggle the product's added state.
 */
package com.syritec.zhongce.supplier;

import android.view.View;

import com.syritec.zhongce.model.SupplierProduct;

class ProductActionAltClickListener implements View.OnClickListener {

	private final SupplierProduct product;
	private final int position;
	final BrandProductAdapter adapter;

	ProductActionAltClickListener(BrandProductAdapter adapter, SupplierProduct childData, int position) {
		this.adapter = adapter;
		this.product = childData;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Only "0" and "1" start a toggle, and both do the same; any other added value, null
		// included, leaves the tap without effect.
		if ("0".equals(product.added)) {
			adapter.activity.selectedChild = 1;
			adapter.activity.selectedGroup = position;
			adapter.activity.requestAddedToggle(product.productId);
		} else if ("1".equals(product.added)) {
			adapter.activity.selectedChild = 1;
			adapter.activity.selectedGroup = position;
			adapter.activity.requestAddedToggle(product.productId);
		}
	}
}
