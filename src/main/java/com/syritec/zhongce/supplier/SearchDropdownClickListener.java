/*
 * Shows SearchActivity's popup anchored below the tapped view and then calls update on it.
 */
package com.syritec.zhongce.supplier;

import android.view.View;

class SearchDropdownClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchDropdownClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.showAsDropDown(v);
		activity.popupWindow.update();
	}

}
