package com.syritec.zhongce.shop;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GoodsWebChromeClient extends WebChromeClient {
	final GoodsDetailActivity activity;

	GoodsWebChromeClient(GoodsDetailActivity goodsdetailactivity) {
		super();
		activity = goodsdetailactivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			activity.webView.progressBar.setVisibility(8);
		} else {
			if (activity.webView.progressBar.getVisibility() == 8) {
				activity.webView.progressBar.setVisibility(0);
			}
			activity.webView.progressBar.setProgress(newProgress);
		}
	}
}
