/*
 * Animates a StretchPanel's content from its expanded height down to 0 over the panel's duration.
 * The panel's animation listener flips the expanded flag when the animation ends.
 */
package com.syritec.zhongce.widget;

class StretchCollapseRunnable implements Runnable {

    private final StretchPanel panel;

    StretchCollapseRunnable(StretchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        StretchHeightAnimation ani = new StretchHeightAnimation(panel, panel.expandedHeight, 0);
        ani.setDuration(panel.animationDuration);
        ani.setAnimationListener(panel.animationListener);
        panel.contentView.startAnimation(ani);
        panel.invalidate();
    }

}
