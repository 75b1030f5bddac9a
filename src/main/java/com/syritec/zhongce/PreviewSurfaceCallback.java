/*
 * Ties the camera's lifetime to the surface. The activity's camera field is filled in
 * surfaceCreated and released and set to null in surfaceDestroyed. The recorder's buttons read
 * that field and find null while no surface exists.
 */
package com.syritec.zhongce;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera when the preview surface exists and shows its picture there, portrait; closes
 * it when the surface goes away.
 */
class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	final RecorderActivity activity;

	PreviewSurfaceCallback(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			activity.camera = Camera.open(activity.cameraId);
			// Turns the preview 90 degrees for a portrait screen; RecordClickListener's
			// orientation hint of 90 matches this in the saved file.
			activity.camera.setDisplayOrientation(90);
			activity.camera.setPreviewDisplay(holder);
			activity.camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			// If Camera.open throws, for example when the camera is in use, no camera is assigned
			// and only a toast is shown.
			activity.showToast("camera");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (activity.camera != null) {
			activity.camera.stopPreview();
			activity.camera.release();
			activity.camera = null;
		}
	}
}
