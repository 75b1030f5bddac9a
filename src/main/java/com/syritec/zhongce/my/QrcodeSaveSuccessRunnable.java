/*
 * Callback that tells the user with a toast on MyQrcodeActivity that the image was saved to the
 * album.
 */
package com.syritec.zhongce.my;

class QrcodeSaveSuccessRunnable implements Runnable {
	final MyQrcodeActivity activity;

	QrcodeSaveSuccessRunnable(MyQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showToast("保存成功，请到相册中查看");
	}
}
