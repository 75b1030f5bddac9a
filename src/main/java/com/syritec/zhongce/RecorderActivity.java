/*
 * Runs a full-screen video recorder with a portrait camera preview on a SurfaceView, a
 * MediaRecorder, a seconds timer driven by timerTask, a torch toggle and front/back camera
 * switching. Surface setup and the record button are handled by PreviewSurfaceCallback and
 * RecordClickListener, which share camera, mediaRecorder, recording, stopped and seconds with this
 * class. Back, cancel and onPause all end in onBackPressed, which stops any running recording,
 * moves the file to zhongce/video/video.mp4 on external storage and finishes. The next button,
 * disabled at first, returns that saved path as "url_video".
 */
package com.syritec.zhongce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecorderActivity extends Activity implements View.OnClickListener {
	
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	Button frontCameraButton;
	Button recordButton;
	TextView timerText;
	private Button flashButton;
	Button nextButton;
	private Button cancelButton;
	File videoFile;
	File tempDir;
	protected Camera camera;
	MediaRecorder mediaRecorder;
	Drawable playIcon;
	Drawable stopIcon;

	boolean recording;
	int seconds = 0;
	
	protected boolean previewRestarted;
	/**
	 * True whenever no recording is in progress; onBackPressed checks it before stopping the
	 * recorder.
	 */
	boolean stopped = true;

	Handler handler = new Handler();
	private Toast toast;
	private String videoPath;
	
	int cameraId = 0;

	/**
	 * Runs only when the device reports more than one camera, and then flips cameraId between 0
	 * and 1.
	 */
	final void switchCamera(){
		android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		if (cameraCount > 1){
			if (cameraId == 1){
				cameraId = 0;
			}else{
				cameraId = 1;
			}
			// The open camera must be released before opening another id, since a camera can be
			// held by only one client at a time.
			camera.stopPreview();
			camera.release();
			camera = null;
			camera = Camera.open(cameraId);
			// Rotates the preview 90 degrees for portrait display.
			camera.setDisplayOrientation(90);
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
			previewRestarted = true;
		}
	}
	
	Runnable timerTask = new TimerRunnable(this);

	/**
	 * Pads single-digit values only: 5 gives "05", while 12 and 123 come back unchanged.
	 */
	public String formatTime(int time) {
		String timeStr = time + "";
		if (timeStr.length() == 1) {
			timeStr = "0" + timeStr;
		}
		return timeStr;
	}

	protected void saveVideoFile() {
		// This local holds the target directory and hides the field of the same name, which
		// receives the final file path below.
		String videoPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/zhongce/video/";
		File dir = new File(videoPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File newfile = new File(videoPath, "video.mp4");
		// videoFile must be non-null here; the field path is set whenever the source file exists,
		// whatever renameTo returns.
		if (videoFile.exists()) {
			videoFile.renameTo(newfile);
			this.videoPath = newfile.getAbsolutePath();
		}
	}

	public void toggleFlash(Camera camera) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters != null) {
				List<String> flashModes = parameters.getSupportedFlashModes();
				// A camera reporting no flash modes is left untouched.
				if (flashModes == null || flashModes.isEmpty()) {
					return;
				}
				String flashMode = parameters.getFlashMode();
				// Any mode other than torch switches to torch if supported; torch switches to off
				// if supported.
				if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
					if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(parameters);
					}
				} else {
					// toggle flash off
					if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
						if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							camera.setParameters(parameters);
						}
					}
				}
			}
		}
	}

	public void showToast(String msg) {
		// One Toast is reused and cancelled before new text, so rapid calls replace the message
		// instead of queueing it.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	public void onBackPressed() {
		if (mediaRecorder != null && !stopped) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before any data was written: the file holds no video and is not saved
				videoFile.delete();
			}
			// Releasing and clearing the recorder makes the guard above skip later calls, such as
			// the one from onPause after finish.
			mediaRecorder.release();
			mediaRecorder = null;
			saveVideoFile();
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			onBackPressed();
		} else if (v == nextButton) {
			Intent intent = new Intent();
			// videoPath stays null unless saveVideoFile has run with an existing recorded file.
			intent.putExtra("url_video", videoPath);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_recorder_old);
		playIcon = getResources().getDrawable(R.drawable.btn_recorder_play);
		stopIcon = getResources().getDrawable(R.drawable.btn_recorder_stop);
		timerText = (TextView) findViewById(R.id.txtTimer);
		recordButton = (Button) findViewById(R.id.recorder_button);
		cancelButton = (Button) findViewById(R.id.recorder_cancel);
		cancelButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.recorder_next);
		nextButton.setOnClickListener(this);
		// Stays disabled until enabled by other code after recording.
		nextButton.setEnabled(false);
		flashButton = (Button) findViewById(R.id.recorder_flashlight);
		flashButton.setOnClickListener(new FlashlightClickListener(this));
		frontCameraButton = (Button) findViewById(R.id.recorder_frontcamera);
		frontCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
		Camera.getNumberOfCameras();
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceView.setVisibility(View.VISIBLE);
		timerText.setVisibility(View.GONE);
		// Created up front so that recording code can write its temporary file there.
		tempDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/zhongce/temp/");
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new PreviewSurfaceCallback(this));
		// Push buffers are required for camera preview surfaces on older platform versions.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		recordButton.setOnClickListener(new RecordClickListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends any recording and closes the activity rather than keeping the
		// camera across a pause.
		onBackPressed();
	}

}
