/*
 * Back button for the goods detail web view: steps back through its page history and finishes the
 * screen once none is left.
 */
package com.syritec.zhongce.shop;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	WebBackClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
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
