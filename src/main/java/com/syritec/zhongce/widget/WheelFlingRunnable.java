/*
 * Fling step for WheelView. It scrolls by offsets that grow 10 every 5 ms up to five item heights,
 * signed by direction, then commits the total with flingBy and snaps to an item.
 */
package com.syritec.zhongce.widget;

class WheelFlingRunnable implements Runnable {

    final WheelView view;

    private final int direction;

    WheelFlingRunnable(WheelView wheel, int direction) {
        this.view = wheel;
        this.direction = direction;
    }

    @Override
    public void run() {
        int i = 0;
        while (i < view.itemHeight * 5) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            if (direction > 0) {
                view.scrollItems(i);
            } else {
                view.scrollItems(i * -1);
            }
            i = i + 10;
        }

        if (direction > 0) {
            // After the loop, i is one step past the last offset scrolled, so subtracting 10
            // commits that last value. For example, itemHeight 20 scrolls offsets 0 to 90 and then
            // calls flingBy(90).
            view.flingBy(i - 10);
        } else {
            view.flingBy((i * -1) + 10);
        }
        view.snapToItem();
    }
}
