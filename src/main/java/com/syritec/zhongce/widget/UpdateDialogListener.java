/*
 * One callback per button of the update prompt.
 */
package com.syritec.zhongce.widget;

/**
 * AlertDialogView hands its two buttons on to this: confirm and cancel.
 */
public interface UpdateDialogListener {

	void onUpdateConfirmed();

	void onUpdateCancelled();
}
