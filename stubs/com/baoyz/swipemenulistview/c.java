package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's menu creator (obfuscated name "c", as the app calls it):
 * a(menu) fills the menu of a row with its items.
 */
public interface c {
	void a(a_2 menu);
}
