package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeMenuListView's SwipeMenu (obfuscated name "a_2"): the items of one row's menu.
 */
public class a_2 {
	final Context context;
	final List<d> items = new ArrayList<d>();

	a_2(Context context) {
		this.context = context;
	}

	/** Adds an item at the end of the menu. */
	public void a(d item) {
		items.add(item);
	}
}
