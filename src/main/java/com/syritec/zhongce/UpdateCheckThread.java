/*
 * Background check started by UpdateManager.checkUpdate. If the fetched version code is greater
 * than the installed one, it posts arg1 1000 and arg2 1 to the manager's handler, which shows the
 * update dialog. The handler must already exist, so initHandler must have been called first.
 */
package com.syritec.zhongce;

import android.content.pm.PackageManager;
import android.os.Message;

class UpdateCheckThread extends Thread {
    final UpdateManager updater;

    UpdateCheckThread(UpdateManager manager) {
        updater = manager;
    }

    @Override
    public void run() {
        boolean fetchSuccess;
        try {
            fetchSuccess = updater.fetchUpdateInfo();
            if (fetchSuccess) {
                // The remote code is parsed from text; for example, installed 12 with remote "13"
                // sends the message, while "12" sends nothing. A null or non-numeric value throws
                // NumberFormatException, which the catch below does not cover.
                if (updater.getCurrentVersionCode() < Integer.valueOf(updater.latestVersionCode)) {
                    Message msg = new Message();
                    msg.arg1 = 1000;
                    msg.arg2 = 1;
                    updater.handler.sendMessage(msg);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
