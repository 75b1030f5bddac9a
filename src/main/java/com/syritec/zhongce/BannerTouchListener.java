package com.syritec.zhongce;

import android.view.MotionEvent;
import android.view.View;

/**
 * Down and move events are consumed. A release is passed on when the recorded drag is zero or it
 * arrives in the same millisecond as the press.
 */
class BannerTouchListener implements View.OnTouchListener
{
    final MainActivity activity;

    BannerTouchListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        boolean consumed = true;
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:

            {
                // lastTouchX holds the press Y. startTouchY then measures vertical distance from
                // it.
                activity.lastTouchX = event.getY();
                activity.lastClickTime = System.currentTimeMillis();
            }
            // falls through to reset the drag distance
            case MotionEvent.ACTION_MOVE: {

                activity.startTouchY = event.getY() - activity.lastTouchX;
                break;
            }
            case MotionEvent.ACTION_UP:
            {

                activity.startTime = System.currentTimeMillis();
                if ( activity.startTouchY == 0 ||  activity.startTime == activity.lastClickTime )
                {
                    consumed = false;
                }
                break ;

            }

        }

        // Any other action, such as cancel, is also reported as consumed.
        return consumed;
    }
}
