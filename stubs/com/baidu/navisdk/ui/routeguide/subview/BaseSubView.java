package com.baidu.navisdk.ui.routeguide.subview;

/**
 * Stand-in for the Baidu navigation SDK's route guide sub view base: holds the listener it was
 * given and lets subclasses react when shown or hidden.
 */
public abstract class BaseSubView {

	protected SubViewListener subViewListener;

	protected void onShow() {
	}

	protected void onHide() {
	}
}
