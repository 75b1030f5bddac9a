/*
 * Receives the panel's new expanded state each time a stretch animation finishes.
 */
package com.syritec.zhongce.widget;

public interface StretchStateListener {
    void onStateChanged(boolean expanded);
}
