/*
 * Wires the first child as a toggle for the second, and posts the expand or collapse work to the
 * view's message queue.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical panel of two children: a click on the first one (the title) stretches the second one
 * (the content) open to its full height or folds it to nothing, animated; StretchStateListener
 * hears the new state when the animation ends.
 */
public class StretchPanel extends LinearLayout {

	boolean expanded = true;
	View contentView;
	int expandedHeight;
	int animationDuration = 300;
	StretchPanelAnimationListener animationListener = new StretchPanelAnimationListener(this);
	StretchStateListener stateListener;

	public StretchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With fewer than two children nothing is wired and contentView stays null, so expand and
		// collapse do nothing.
		if (getChildCount() > 1) {
			getChildAt(0).setOnClickListener(new StretchPanelClickListener(this));
			contentView = getChildAt(1);
		}
	}

	void expand() {
		if (contentView != null) {
			post(new StretchExpandRunnable(this));
		}
	}

	void collapse() {
		if (contentView != null) {
			// The current height is stored in expandedHeight before the collapse is posted, while
			// the content still has its full height.
			expandedHeight = contentView.getHeight();
			post(new StretchCollapseRunnable(this));
		}
	}
}
