/*
 * Opens the supplier shop screen for the goods detail's shop and passes its id as "shop_id". Taps
 * do nothing while shopId is still null.
 */
package com.syritec.zhongce.shop;

import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.supplier.SupplierShopActivity;

class SupplierShopClickListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	SupplierShopClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent i;
		if (activity.shopId != null) {
			i = new Intent(activity, SupplierShopActivity.class);
			i.putExtra("shop_id", activity.shopId);
			activity.startActivity(i);
		}
	}
}
