/*
 * Handles the update dialog's buttons. Confirming starts the APK download through the shared
 * UpdateManager, and cancelling ends the process when mandatory is "1".
 */
package com.syritec.zhongce;

import com.syritec.zhongce.widget.UpdateDialogListener;

class UpdateDialogCallback implements UpdateDialogListener {
    final UpdateManager updater;

    UpdateDialogCallback(UpdateManager updaterManager) {
        updater = updaterManager;
    }

    @Override
    public void onUpdateConfirmed() {
        // The download uses the static appContext kept by UpdateManager, not the dialog's context.
        updater.downloadApk(UpdateManager.appContext);
    }

    @Override
    public void onUpdateCancelled() {
        //若为强制更新，点取消强制退出应用
        if (updater.mandatory != null && updater.mandatory.equals("1")) {
            System.exit(0);
        }
    }
}
