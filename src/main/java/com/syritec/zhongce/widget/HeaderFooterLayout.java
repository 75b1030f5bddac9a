/*
 * Frame that holds a header or footer row of a GridViewWithHeaderAndFooter, measured to the grid's
 * width inside its padding and shifted to start at the grid's left padding.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class HeaderFooterLayout extends FrameLayout {
    final GridViewWithHeaderAndFooter gridView;

    public HeaderFooterLayout(GridViewWithHeaderAndFooter gridView, Context context) {
        super(context);
        this.gridView = gridView;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The wanted left edge is the grid's left padding plus this frame's own; with 16 + 0, a
        // frame laid out at left 0 is moved right by 16.
        int scrollX = gridView.getPaddingLeft() + getPaddingLeft();
        if (scrollX != left) {
            offsetLeftAndRight(scrollX - left);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = gridView.getMeasuredWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
