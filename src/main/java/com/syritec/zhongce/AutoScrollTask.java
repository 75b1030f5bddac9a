package com.syritec.zhongce;

import java.util.TimerTask;

/**
 * Runs on a Timer thread, so it only posts the scroll code to scrollHandler.
 */
class AutoScrollTask extends TimerTask
{
    final MainActivity activity;

    AutoScrollTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.scrollHandler.sendEmptyMessage( 74565 );
    }
}
