/*
 * A tap finishes the BaseActivity this listener was built with; no result is set.
 */
package com.syritec.zhongce;

import android.view.View;

/**
 * The header's left (back) button: closes the screen.
 */
class HeadLeftClickListener implements View.OnClickListener {
	final BaseActivity activity;

	HeadLeftClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
