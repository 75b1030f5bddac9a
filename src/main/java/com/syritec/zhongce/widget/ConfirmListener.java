/*
 * Single no-argument callback that only signals a confirmation and carries no data.
 */
package com.syritec.zhongce.widget;

public interface ConfirmListener {
	
	public void onConfirm();

}
