/*
 * Forwards every dismissal of a PayResultDialog to its callback's onDismissed, whatever caused the
 * dismissal.
 */
package com.syritec.zhongce.widget;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final PayResultDialog dialog;
	
	DialogDismissListener(PayResultDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		this.dialog.callback.onDismissed();
	}
	
}
