package com.syritec.zhongce.shop;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	final GoodsDetailActivity activity;

	CloseClickListener(GoodsDetailActivity goodsdetailactivity) {
		activity = goodsdetailactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
