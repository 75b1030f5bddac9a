package com.syritec.zhongce;

import android.os.Looper;
import android.os.Message;

import com.syritec.zhongce.network.NetworkClient;

/**
 * Runs on a worker thread: it fetches and parses news, then sends message 0 to newsHandler.
 */
class DataLoadTask implements Runnable
{
    final MainActivity activity;

    DataLoadTask(MainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void run()
    {
        // Looper.prepare allows only one Looper per thread, so this must run on a fresh thread.
        // loop() blocks and keeps the thread alive.
        Looper.prepare();

        NetworkClient httpClient = NetworkClient.getInstance();
        String content = httpClient.fetch( activity.newsUrl );

        activity.parseNews(content);
        Message msg = new Message();
        msg.what = 0;
        activity.newsHandler.sendMessage( msg );
        Looper.loop();
    }
}
