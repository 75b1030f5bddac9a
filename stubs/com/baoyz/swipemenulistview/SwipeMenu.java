package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeMenuListView's SwipeMenu: the items of one row's menu.
 */
public class SwipeMenu {
	final Context context;
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu(Context context) {
		this.context = context;
	}

	/** Adds an item at the end of the menu. */
	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
