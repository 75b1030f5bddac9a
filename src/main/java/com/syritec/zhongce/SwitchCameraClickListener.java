/*
 * Switches cameras on click, but ignores the click while recording is true or when the activity
 * holds no camera, so the camera never changes during a recording.
 */
package com.syritec.zhongce;

import android.view.View;

/**
 * The recorder's front-camera button: when not recording, switches between the cameras.
 */
class SwitchCameraClickListener implements View.OnClickListener {
	final RecorderActivity activity;

	SwitchCameraClickListener(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.recording && activity.camera != null) {
			activity.switchCamera();
		}
	}
}
