/*
 * Confirm callback of MyLevelActivity's upgrade dialog; it only closes that dialog through the
 * activity's dialog field.
 */
package com.syritec.zhongce.my;

import com.syritec.zhongce.widget.OnConfirmListener;

class LevelDialogListener implements OnConfirmListener {
	final MyLevelActivity activity;

	LevelDialogListener(MyLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// dismiss 升级的对话框
		activity.dialog.dismiss();
	}
}
