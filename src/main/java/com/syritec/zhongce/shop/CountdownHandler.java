package com.syritec.zhongce.shop;

import android.os.Handler;
import android.os.Message;

/**
 * Verification-code resend countdown, one tick per message. Each tick subtracts 1 from sessionId,
 * e.g. 60 shows 59, then 58, roughly one second apart.
 */
class CountdownHandler extends Handler {
    final WeiXinContact contact;

    CountdownHandler(WeiXinContact contact) {
        this.contact = contact;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        contact.sessionId = contact.sessionId - 1;
        if (contact.sessionId > 0) {
            contact.getCodeTv.setText("重新获取(" + contact.sessionId + ")");
            // Queues the next tick 1000 ms later while the count is above zero.
            contact.resultHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            // When the count reaches 0 the button is re-enabled and contactVerified resets to 0.
            contact.getCodeTv.setText("获取验证码");
            contact.getCodeTv.setEnabled(true);
            contact.contactVerified = 0;
        }
    }
}
