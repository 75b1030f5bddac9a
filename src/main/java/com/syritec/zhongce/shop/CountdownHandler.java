package com.syritec.zhongce.shop;

import android.os.Handler;
import android.os.Message;

/**
 * Verification-code resend countdown, one tick per message. Each tick subtracts 1 from
 * countdownSeconds, e.g. 60 shows 59, then 58, roughly one second apart.
 */
class CountdownHandler extends Handler {
    final WeiXinContact contact;

    CountdownHandler(WeiXinContact contact) {
        this.contact = contact;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        contact.countdownSeconds = contact.countdownSeconds - 1;
        if (contact.countdownSeconds > 0) {
            contact.getCodeTv.setText("重新获取(" + contact.countdownSeconds + ")");
            // Queues the next tick 1000 ms later while the count is above zero.
            contact.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            // When the count reaches 0 the button is re-enabled and contactVerified resets to 0.
            contact.getCodeTv.setText("获取验证码");
            contact.getCodeTv.setEnabled(true);
            contact.contactVerified = 0;
        }
    }
}
