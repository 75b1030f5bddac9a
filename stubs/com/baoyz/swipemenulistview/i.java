package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's swipe listener (obfuscated name "i"): a(position) when a
 * row's swipe starts, b(position) when it ends.
 */
public interface i {
	void a(int position);

	void b(int position);
}
