/*
 * Receives the user's choice from AccountBindDialog, and the dialog is dismissed after either
 * call.
 */
package com.syritec.zhongce.widget;

public interface AccountBindListener {
	void onConfirm();
	void onCancel();
}
