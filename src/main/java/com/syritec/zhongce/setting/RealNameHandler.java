/*
 * The no-argument Handler constructor binds it to the Looper of the thread that creates it. Any
 * message other than what 0 is ignored. The download itself and showing its result are
 * RealNameActivity's startTask flow.
 */
package com.syritec.zhongce.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 (posted from onResume while the certificate files are not shown yet) starts the task
 * that downloads them; its result shows them.
 */
class RealNameHandler extends Handler
{
    final RealNameActivity activity;

    RealNameHandler(RealNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 0)
        {
            activity.startTask();
        }
    }
}
