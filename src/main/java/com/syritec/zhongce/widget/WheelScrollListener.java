/*
 * Receives an integer scroll offset from a wheel.
 */
package com.syritec.zhongce.widget;

public interface WheelScrollListener {
    void onWheelScrolled(int offset);
}
