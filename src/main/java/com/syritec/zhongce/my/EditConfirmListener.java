/*
 * Button handler for the unsigned-agreement alert. It does nothing, so pressing the button only
 * lets the dialog close.
 */
package com.syritec.zhongce.my;

import android.content.DialogInterface;

class EditConfirmListener implements
		DialogInterface.OnClickListener {

	final EditClickListener owner;

	EditConfirmListener(EditClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 仅关闭对话框
	}
	
}
