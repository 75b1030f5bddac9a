/*
 * Passed to GlobalScreenshot by the QQ share action; shares the image at qrFilePath, the path
 * built from saveDir and qrFileName.
 */
package com.syritec.zhongce.my;

import com.syritec.zhongce.model.GoodsItem;

class ShareRunnable implements Runnable {
	final MyShopQrcodeActivity activity;

	ShareRunnable(MyShopQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new GoodsItem("");
		activity.shareLocalImage(activity.qrFilePath);
	}
}
