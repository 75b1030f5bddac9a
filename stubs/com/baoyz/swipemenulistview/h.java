package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's menu item click listener (obfuscated name "h"):
 * a(position, menu, index) gets the row's adapter position and the clicked item's index;
 * returning false closes the menu.
 */
public interface h {
	boolean a(int position, a_2 menu, int index);
}
