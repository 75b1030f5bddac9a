/*
 * Ends each stretch animation by flipping the panel's expanded flag and notifying its optional
 * state listener.
 */
package com.syritec.zhongce.widget;

import android.view.animation.Animation;

class StretchPanelAnimationListener implements Animation.AnimationListener {

    final StretchPanel panel;

    StretchPanelAnimationListener(StretchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag flips only when an animation ends. While one runs it still holds the old state,
        // so a click during the animation picks the same direction again.
        panel.expanded = !panel.expanded;
        if (panel.stateListener != null) {
            panel.stateListener.onStateChanged(panel.expanded);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
