package com.syritec.zhongce;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AutoScrollHandler extends Handler
{
    final MainActivity activity;

    AutoScrollHandler( MainActivity activity )
    {
        this.activity = activity;
    }
    @Override
    public void handleMessage( Message msg )
    {
        switch(msg.what)
        {
            // This code must match the one AutoScrollTask sends. Each tick scrolls one row height
            // over 500 ms, selects row scrollPosition, then increments it.
            case 74565:
                Log.d( "DevTrace" , "hd1" );
                activity.newsList.smoothScrollBy(  activity.newsItemHeight, 500 );
                activity.newsList.setSelection( activity.scrollPosition++ );
                break ;
        }
    }

}
