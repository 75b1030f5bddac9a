/*
 * Click handler that closes the goods detail screen by finishing that activity when the bound view
 * is tapped.
 */
package com.syritec.zhongce.shop;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	CloseClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
