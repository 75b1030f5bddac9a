/*
 * Packs the picker's current selection into a new intent and hands it back as RESULT_OK before
 * finishing.
 */
package com.syritec.zhongce;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the ticked images' paths as the "images" extra and closes the picker.
 */
class ConfirmClickListener implements View.OnClickListener {
	final PicSelectActivity activity;

	ConfirmClickListener(PicSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		data.putStringArrayListExtra("images", activity.getSelectedPaths());
		// The result must be set before finish, because it is delivered when the activity
		// finishes.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
