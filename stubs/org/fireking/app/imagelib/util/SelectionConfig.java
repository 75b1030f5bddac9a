package org.fireking.app.imagelib.util;

/**
 * Stand-in for the fireking imagelib selection settings: the most images one pick may return,
 * shared by every user of the picker.
 */
public class SelectionConfig {
	public static int maxCount = 8;

	public static void setMaxCount(int count) {
		maxCount = count;
	}
}
