/*
 * Toggles on the activity's recording flag: the first tap creates a MediaRecorder and the second
 * releases it. The recorder, the video file and the timer all live on the activity. A camera must
 * be open, so taps do nothing before PreviewSurfaceCallback has opened one.
 */
package com.syritec.zhongce;

import android.media.MediaRecorder;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * The record button: the first tap records from the camera into a temp file and starts the
 * timer, the next stops, saves the file (saveVideoFile) and lets the next button hand it back.
 */
class RecordClickListener implements View.OnClickListener {
	final RecorderActivity activity;

	RecordClickListener(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.recording) {
			if (activity.camera == null) {
				return;
			}
			try {
				activity.videoFile = File.createTempFile("video", ".mp4", activity.tempDir);
				// The camera is unlocked so MediaRecorder can use it, and setCamera has to come
				// before the sources are set.
				activity.camera.unlock();
				MediaRecorder recorder = new MediaRecorder();
				recorder.setCamera(activity.camera);
				// MediaRecorder needs the sources, then the output format, then the encoders, then
				// the file, in this order, all before prepare.
				recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				recorder.setOrientationHint(90);
				recorder.setOutputFile(activity.videoFile.getAbsolutePath());
				recorder.setPreviewDisplay(activity.surfaceHolder.getSurface());
				recorder.prepare();
				recorder.start();
				activity.mediaRecorder = recorder;
			} catch (IOException e) {
				// If the temp file or prepare fails, nothing is marked as recording, and the next
				// tap starts over.
				e.printStackTrace();
				return;
			}
			// State changes only after start has succeeded. The timer text starts at two
			// formatTime(0) values joined by a colon, and timerTask first runs after one second.
			activity.recording = true;
			activity.stopped = false;
			activity.seconds = 0;
			activity.recordButton.setBackgroundDrawable(activity.stopIcon);
			activity.timerText.setText(activity.formatTime(0) + ":" + activity.formatTime(0));
			activity.timerText.setVisibility(View.VISIBLE);
			// Disabled while recording; it is enabled again only after recording stops and
			// saveVideoFile has run.
			activity.nextButton.setEnabled(false);
			activity.handler.postDelayed(activity.timerTask, 1000);
		} else {
			// The timer is stopped first, so no tick runs after recording ends.
			activity.handler.removeCallbacks(activity.timerTask);
			try {
				activity.mediaRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before any data was written: the file holds no video and is not saved
				activity.videoFile.delete();
			}
			// release runs whether or not stop succeeded, so the recorder is freed in both cases.
			activity.mediaRecorder.release();
			activity.mediaRecorder = null;
			activity.recording = false;
			activity.stopped = true;
			activity.saveVideoFile();
			activity.recordButton.setBackgroundDrawable(activity.playIcon);
			activity.nextButton.setEnabled(true);
		}
	}
}
