/*
 * Moves every WheelView item by the size of direction, one unit of y per step, with a redraw
 * message and a 2 ms pause after each step. It then reports the centered item through
 * onItemScrolled. Items are shifted on this runnable's thread while the handler redraws, so the
 * two share the items list.
 */
package com.syritec.zhongce.widget;

import android.os.Message;

import java.util.ArrayList;

class WheelSmoothScrollRunnable implements Runnable {

    final WheelView view;

    private final int direction;

    WheelSmoothScrollRunnable(WheelView wheel, int direction) {
        this.view = wheel;
        this.direction = direction;
    }

    @Override
    public void run() {
        // n is the size of direction and q its sign. For example, direction -4 gives n 4 and q -1,
        // three single steps in the loop, and a final shift of (0+1)*-1, four in total.
        int n = direction > 0 ? direction : direction * -1;
        int q = direction > 0 ? 1 : -1;

        // move the items one pixel per step, redrawing after each step
        while (--n > 0) {
            for (WheelItem i : view.items) {
                i.shift(1 * q);
            }
            // A new Message is built for each step, since a sent message belongs to the queue
            // until it is handled.
            Message msg = new Message();
            msg.what = 1;
            view.handler.sendMessage(msg);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // the last step (none when direction is 0)
        for (WheelItem i : view.items) {
            i.shift((n + 1) * q);
        }
        Message msg = new Message();
        msg.what = 1;
        view.handler.sendMessage(msg);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // report the item that ended up in the center slot
        for (WheelItem i : view.items) {
            // Only the first item found in the center slot is reported, and nothing is reported
            // when no listener is set.
            if (i.isInCenter()) {
                if (view.listener != null) {
                    view.listener.onItemScrolled(i.index, i.text);
                }
                break;
            }
        }
    }
}
