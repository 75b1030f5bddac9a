/*
 * onBack follows the back button, and onDismissed follows every dismissal, including the one after
 * onBack.
 */
package com.syritec.zhongce.widget;

public interface PayResultCallback {
	
	void onBack();
	
	void onDismissed();
}
