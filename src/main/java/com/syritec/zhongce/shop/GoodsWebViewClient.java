/*
 * Keeps every link followed inside the goods detail web view loading in that same view.
 */
package com.syritec.zhongce.shop;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GoodsWebViewClient extends WebViewClient {
	final GoodsDetailActivity activity;

	GoodsWebViewClient(GoodsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true means the load above is the only one made for this URL.
		view.loadUrl(url);
		return true;
	}
}
