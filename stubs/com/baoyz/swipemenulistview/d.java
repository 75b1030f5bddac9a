package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SwipeMenuListView's SwipeMenuItem (obfuscated name "d"): one button of a row's
 * menu, with its background, width in px, title, title size (sp) and title colour.
 */
public class d {
	final Context context;
	Drawable background;
	int width;
	String title;
	int titleSize = 14;
	int titleColor;

	public d(Context context) {
		this.context = context;
	}

	public void a(Drawable background) {
		this.background = background;
	}

	public void c(int width) {
		this.width = width;
	}

	public void a(String title) {
		this.title = title;
	}

	public void a(int titleSize) {
		this.titleSize = titleSize;
	}

	public void b(int titleColor) {
		this.titleColor = titleColor;
	}
}
