/*
 * Single-method callback that receives a vertical scroll position as an int.
 */
package com.syritec.zhongce.widget;

/**
 * MyScrollView reports its scroll position to this while it is touched and once it comes to rest.
 */
public interface OnScrollChangedListener {

	void onScrollChanged(int y);
}
