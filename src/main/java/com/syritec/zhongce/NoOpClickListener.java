/*
 * Keeps the picker activity but never uses it; setting the listener makes the button clickable
 * with no effect.
 */
package com.syritec.zhongce;

import android.view.View;

/**
 * The picker's preview button: a tap does nothing.
 */
class NoOpClickListener implements View.OnClickListener {
	final PicSelectActivity activity;

	NoOpClickListener(PicSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
