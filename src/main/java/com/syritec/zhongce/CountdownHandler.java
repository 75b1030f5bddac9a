/*
 * Each message posts the next tick through the activity's handler with a one-second delay until
 * the count reaches zero. One starting message therefore drives the whole countdown.
 */
package com.syritec.zhongce;

import android.os.Handler;
import android.os.Message;

/**
 * Registration's verification-code resend countdown, one tick per message: each tick subtracts 1
 * from countdownSeconds and shows it on the get-code button, about one second apart. At 0 the
 * button is enabled again and codeSent resets to 0.
 */
class CountdownHandler extends Handler {
	final RegisterActivity activity;

	CountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// The count is lowered before it is shown. A start value of 60 shows 59 on the first tick,
		// and the countdown ends on the 60th tick.
		activity.countdownSeconds = activity.countdownSeconds - 1;
		if (activity.countdownSeconds > 0) {
			activity.confirmationCodeButton.setText("重新获取(" + activity.countdownSeconds + ")");
			activity.handler.sendEmptyMessageDelayed(0, 1000L);
		} else {
			activity.confirmationCodeButton.setText("获取验证码");
			activity.confirmationCodeButton.setEnabled(true);
			activity.codeSent = 0;
		}
	}
}
