/*
 * Every tap passes the activity's current camera field to its toggleFlash. PreviewSurfaceCallback
 * sets that field and clears it.
 */
package com.syritec.zhongce;

import android.view.View;

/**
 * The recorder's flashlight button: switches the torch of the open camera on or off.
 */
class FlashlightClickListener implements View.OnClickListener {
	final RecorderActivity activity;

	FlashlightClickListener(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFlash(activity.camera);
	}
}
