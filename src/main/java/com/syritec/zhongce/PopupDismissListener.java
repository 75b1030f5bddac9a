/*
 * Clears the activity's popupWindow field whenever the popup closes, however it was dismissed, so
 * null means no popup is showing.
 */
package com.syritec.zhongce;

import android.widget.PopupWindow;

/**
 * Forgets the album popup once it closes, so the next tap builds it from the current albums.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final PicSelectActivity activity;

	PopupDismissListener(PicSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.popupWindow = null;
	}
}
