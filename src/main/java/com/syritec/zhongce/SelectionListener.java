/*
 * ImageGridAdapter calls this only after a tick or untick has been accepted.
 */
package com.syritec.zhongce;

/**
 * Told by the image grid each time an image is ticked or unticked.
 */
interface SelectionListener {
	void onSelectionChanged();
}
