/*
 * Passed to GlobalScreenshot by MyShopQrcodeActivity's save action; shows the saved-to-album
 * toast.
 */
package com.syritec.zhongce.my;

class SaveSuccessRunnable implements Runnable {
	final MyShopQrcodeActivity activity;

	SaveSuccessRunnable(MyShopQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showToast("保存成功，请到相册中查看");
	}
}
