package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's SwipeMenuCreator: create(menu) fills the menu of a row with
 * its items.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
