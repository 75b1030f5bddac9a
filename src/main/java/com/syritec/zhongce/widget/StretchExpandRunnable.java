/*
 * Animates the content height from 0 up to the panel's expandedHeight, the reverse of the collapse
 * step. The shared listener toggles the expanded state at the end.
 */
package com.syritec.zhongce.widget;

class StretchExpandRunnable implements Runnable {

    private final StretchPanel panel;

    StretchExpandRunnable(StretchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        StretchHeightAnimation ani = new StretchHeightAnimation(panel, 0, panel.expandedHeight);
        ani.setDuration(panel.animationDuration);
        ani.setAnimationListener(panel.animationListener);
        panel.contentView.startAnimation(ani);
        panel.invalidate();
    }

}
