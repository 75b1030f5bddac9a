/*
 * Toggles the panel on click: it collapses when expanded and expands otherwise, while the expanded
 * flag changes only after the animation finishes.
 */
package com.syritec.zhongce.widget;

import android.view.View;

class StretchPanelClickListener implements View.OnClickListener {

    private final StretchPanel panel;

    StretchPanelClickListener(StretchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.expanded) {
            panel.collapse();
        } else {
            panel.expand();
        }
    }

}
