/*
 * Animation that moves a StretchPanel's content height linearly between two values by rewriting
 * its LinearLayout params on each frame.
 */
package com.syritec.zhongce.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

class StretchHeightAnimation extends Animation {

    private int heightDelta;

    private int startHeight;

    final StretchPanel panel;

    public StretchHeightAnimation(StretchPanel panel, int startHeight, int endHeight) {
        super();
        this.panel = panel;
        this.startHeight = startHeight;
        // Stored as a delta so each frame computes start + delta * t. For example, 0 to 300 gives
        // 150 at t = 0.5, and so does 300 to 0.
        this.heightDelta = (endHeight - startHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (panel.contentView != null) {
            // The cast requires contentView's params to be LinearLayout params, that is, the view
            // must sit in a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) panel.contentView.getLayoutParams();
            lp.height = (int) (startHeight + heightDelta * interpolatedTime);
            panel.contentView.setLayoutParams(lp);
        }
    }
}
