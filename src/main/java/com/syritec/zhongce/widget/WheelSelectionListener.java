/*
 * Reports a wheel item's index and text; WheelSmoothScrollRunnable calls onItemScrolled for the
 * row left in the center slot.
 */
package com.syritec.zhongce.widget;

public interface WheelSelectionListener {
    void onItemScrolled(int index, String text);

    void onItemSelected(int index, String text);
}
