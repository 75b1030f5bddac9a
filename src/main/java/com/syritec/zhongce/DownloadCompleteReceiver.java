/*
 * Broadcast receiver that, on each broadcast it receives, asks the UpdateManager obtained for
 * MainActivity to install the downloaded APK, passing the receiving context.
 */
package com.syritec.zhongce;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    DownloadCompleteReceiver( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        long downloadId = intent.getLongExtra( DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        UpdateManager.getInstance(activity).installDownloadedApk(context);
    }
}
