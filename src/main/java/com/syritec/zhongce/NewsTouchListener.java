/*
 * Shares its time and distance fields with MainActivity. A press records y and time, each move
 * updates touchDragY, and the release compares the recorded values. Returning false passes the
 * release on to the view's own touch handling; returning true stops it there.
 */
package com.syritec.zhongce;

import android.view.MotionEvent;
import android.view.View;

/**
 * Down and move events are consumed. A release is passed on when the recorded drag is zero or it
 * arrives in the same millisecond as the press.
 */
class NewsTouchListener implements View.OnTouchListener
{
    final MainActivity activity;

    NewsTouchListener(MainActivity activity)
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
                // touchDragY then measures the vertical distance from this press.
                activity.touchDownY = event.getY();
                activity.touchDownTime = System.currentTimeMillis();
            }
            // falls through to reset the drag distance
            case MotionEvent.ACTION_MOVE: {

                // On a press this gives 0, because touchDownY was just set to the same y.
                activity.touchDragY = event.getY() - activity.touchDownY;
                break;
            }
            case MotionEvent.ACTION_UP:
            {

                activity.touchUpTime = System.currentTimeMillis();
                // Example: a release with no movement leaves touchDragY at 0 and is passed on. A
                // release after a 5 px drag is consumed.
                if ( activity.touchDragY == 0 ||  activity.touchUpTime == activity.touchDownTime )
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
