/*
 * Turns UpdateCheckThread's message into the update dialog. Its no-argument Handler constructor
 * binds it to the looper of the thread that calls initHandler, so the dialog shows on that thread.
 */
package com.syritec.zhongce;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    private final Context context;
    final UpdateManager updater;

    UpdateHandler(UpdateManager manager, Context context) {
        this.updater = manager;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only arg1 1000 together with arg2 1 shows the dialog; any other message is ignored.
        if(msg.arg1==1000){
            if(msg.arg2==1){
                updater.showUpdateDialog(context);
            }
        }
    }
}
