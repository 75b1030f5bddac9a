/*
 * Share click handler for MyQrcodeActivity: any click shows the activity's shareDialog, passing
 * the clicked view to show.
 */
package com.syritec.zhongce.my;

import android.view.View;

/**
 * 
 * 我的二维码分享事件
 * 
 */
class QrcodeClickListener implements View.OnClickListener {
	final MyQrcodeActivity activity;

	QrcodeClickListener(MyQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareDialog.show(v);
	}
}
