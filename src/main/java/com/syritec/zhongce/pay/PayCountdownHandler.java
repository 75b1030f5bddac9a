/*
 * Message handler that runs the pay screen's send-code countdown, one tick per second.
 */
package com.syritec.zhongce.pay;

import android.os.Handler;
import android.os.Message;

class PayCountdownHandler extends Handler {
	final PayActivity activity;
	
	PayCountdownHandler(PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each message lowers countdown by one. Above zero, the label shows the count and the next
		// tick is queued on the activity's handler. At zero or below, the label is cleared and
		// re-enabled.
		activity.countdown--;
		
		if (activity.countdown > 0) {
			activity.sendCodeTv.setText(""+activity.countdown+")");
			activity.handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			activity.sendCodeTv.setText("");
			activity.sendCodeTv.setEnabled(true);
		}
	}

}
