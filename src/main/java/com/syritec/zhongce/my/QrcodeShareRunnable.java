/*
 * Callback that hands MyQrcodeActivity's savePath to shareLocalImage, sharing the image file
 * stored at that path.
 */
package com.syritec.zhongce.my;

import com.syritec.zhongce.model.GoodsItem;

class QrcodeShareRunnable implements Runnable {
	final MyQrcodeActivity activity;

	QrcodeShareRunnable(MyQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new GoodsItem("");
		activity.shareLocalImage(activity.savePath);
	}
}
