package com.syritec.zhongce.shop;

import android.view.View;

class WebBackClickListener implements android.view.View.OnClickListener {
	final GoodsDetailActivity activity;

	WebBackClickListener(GoodsDetailActivity goodsdetailactivity) {
		activity = goodsdetailactivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
