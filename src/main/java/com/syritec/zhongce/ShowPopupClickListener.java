/*
 * Opens the activity's album popup below the clicked view. It builds the popup through
 * createAlbumPopup only on the first click, then reuses that same PopupWindow on every later
 * click.
 */
package com.syritec.zhongce;

import android.view.View;

/**
 * Opens the album popup under the album button.
 */
class ShowPopupClickListener implements View.OnClickListener {
	final PicSelectActivity activity;

	ShowPopupClickListener(PicSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.popupWindow == null) {
			activity.popupWindow = activity.createAlbumPopup();
		}
		activity.popupWindow.showAsDropDown(view);
	}
}
