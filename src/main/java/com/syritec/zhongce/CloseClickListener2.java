package com.syritec.zhongce;

import android.app.Activity;
import android.view.View;

/**
 * Closes the full-size preview when the picture is tapped.
 */
class CloseClickListener2 implements View.OnClickListener {
	final Activity activity;

	CloseClickListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
