/*
 * Finishes the picker on a tap without setting a result here, so the caller gets the default
 * cancelled result unless one was set elsewhere.
 */
package com.syritec.zhongce;

import android.view.View;

/**
 * Back button of the picker: closes it without a result.
 */
class CloseClickListener implements View.OnClickListener {
	final PicSelectActivity activity;

	CloseClickListener(PicSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
