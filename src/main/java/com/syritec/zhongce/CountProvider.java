/*
 * ImageGridAdapter asks for this count before it lets another box be ticked.
 */
package com.syritec.zhongce;

/**
 * Tells the image grid how many images are ticked, so a pick stays within the limit.
 */
interface CountProvider {
	int getSelectedCount();
}
