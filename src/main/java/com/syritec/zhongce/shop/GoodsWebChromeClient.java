/*
 * Mirrors the web page's load progress onto the goods detail screen's progress bar and hides the
 * bar when loading completes.
 */
package com.syritec.zhongce.shop;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GoodsWebChromeClient extends WebChromeClient {
	final GoodsDetailActivity activity;

	GoodsWebChromeClient(GoodsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// At 100 the bar is hidden. Any lower value shows it again if hidden, so a later page load
		// brings it back.
		if (newProgress == 100) {
			activity.webView.progressBar.setVisibility(View.GONE);
		} else {
			if (activity.webView.progressBar.getVisibility() == View.GONE) {
				activity.webView.progressBar.setVisibility(View.VISIBLE);
			}
			activity.webView.progressBar.setProgress(newProgress);
		}
	}
}
