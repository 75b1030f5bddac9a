/*
 * Handler for MyShopQrcodeActivity's 分享 title button; it shows sharePopup with the clicked view
 * passed in.
 */
package com.syritec.zhongce.my;

import android.view.View;

/**
 * 
 * 二维码分享点击事件
 * 
 */
class ShareClickListener implements View.OnClickListener {
	final MyShopQrcodeActivity activity;

	ShareClickListener(MyShopQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sharePopup.show(v);
	}
}
