/*
 * Swipe-back layout whose settings come from the owning SwipeActivity's fields, read on every
 * call, so a change to swipeEnabled or swipeOnlyFromEdge applies at once.
 */
package com.syritec.zhongce;

import android.content.Context;

/**
 * FragmentSwipeBackLayout's swipe-back for a SwipeActivity (the plain, non-fragment screens): the
 * same layout, reading the swipe settings of the SwipeActivity that owns it.
 */
class SwipeBackLayout extends FragmentSwipeBackLayout {
	final SwipeActivity owner;

	public SwipeBackLayout(SwipeActivity owner, Context context) {
		// The first argument is null; the three overrides below take their values from owner
		// instead.
		super(null, context);
		this.owner = owner;
	}

	@Override
	boolean isSwipeEnabled() {
		return owner.swipeEnabled;
	}

	@Override
	boolean isSwipeOnlyFromEdge() {
		return owner.swipeOnlyFromEdge;
	}

	@Override
	void skipExitAnimation() {
		owner.skipExitAnimation = true;
	}
}
