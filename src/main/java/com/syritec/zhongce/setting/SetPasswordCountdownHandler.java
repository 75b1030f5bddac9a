/*
 * Each message decrements SetPasswordActivity.countdown. While the value is above zero it shows
 * the number and posts the next tick a second later, so one sendEmptyMessage runs the whole chain.
 */
package com.syritec.zhongce.setting;

import android.os.Handler;
import android.os.Message;

/**
 * SetPasswordActivity's verification-code resend countdown, one tick a second on the get-code
 * button; at 0 the button can be used again.
 */
class SetPasswordCountdownHandler extends Handler {
	final SetPasswordActivity activity;

	SetPasswordCountdownHandler(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		activity.countdown = activity.countdown - 1;
		// Starting from 60, the first tick shows 59 and the tick 59 seconds later reaches 0 and
		// frees the button.
		if (activity.countdown > 0) {
			activity.codeButton.setText("重新获取(" + activity.countdown + ")");
			sendEmptyMessageDelayed(0, 1000L);
		} else {
			activity.codeButton.setText("获取验证码");
			activity.codeButton.setEnabled(true);
		}
	}
}
