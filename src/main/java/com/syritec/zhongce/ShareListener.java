/*
 * Receives the outcome of a QQ share started from a BaseActivity. Success and error each show a
 * fixed toast, and cancelling shows nothing.
 */
package com.syritec.zhongce;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

//QQ分享返回值处理
class ShareListener implements IUiListener {
	final BaseActivity activity;

	ShareListener(BaseActivity baseActivity) {
		super();
		this.activity = baseActivity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object response) {
		activity.showToast("成功分享到QQ！");
	}

	@Override
	public void onError(UiError error) {
		activity.showToast("分享到QQ失败！");
	}
}
