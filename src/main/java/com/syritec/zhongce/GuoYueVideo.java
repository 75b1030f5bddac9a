/*
 * Plays the video whose URI comes in the "path_guoyue" intent extra, full screen in landscape,
 * with a media controller attached. A loading spinner is hidden once the player is prepared. A
 * progress poller is posted on resume and removed on pause through the shared handler.
 */
package com.syritec.zhongce;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class GuoYueVideo extends Activity implements OnPreparedListener{

	VideoView videoView;
	private MediaController mediaController;
	private Uri videoUri;
	private String videoPath;
	ProgressBar loadingBar;
	Handler handler = new Handler();
	int lastPosition;
	Runnable progressTask = new VideoProgressPoller(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guo_yue_video);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		loadingBar=(ProgressBar) this.findViewById(R.id.vv_guoyue_pb);
		videoPath = this.getIntent().getStringExtra("path_guoyue");
		videoUri = videoPath == null ? null : Uri.parse(videoPath);
		
		videoView = (VideoView) this.findViewById(R.id.vv_GY);
		videoView.setOnPreparedListener(this);
		mediaController = new MediaController(this);
	
		// Without the extra, no video is set or started and the spinner stays visible.
		if (videoPath != null) {
			videoView.setVideoURI(videoUri);
			videoView.setMediaController(mediaController); // 为VideoView创建一个控制条
			mediaController.setMediaPlayer(videoView); // 为控制条关联VideoView
			videoView.requestFocus(); // 获取焦点
			videoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("DevLog", "ddddddddddd");
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		// Pausing resets lastPosition to 0 and removes any pending poller run.
		this.lastPosition=0;
		handler.removeCallbacks(progressTask);
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		this.loadingBar.setVisibility(View.GONE);
	}
	@Override
	protected void onResume() {
		// With a delay of 0, the poller runs on the next pass of the main looper after resume.
		handler.postDelayed(progressTask, 0);
		super.onResume();
	}
	

}
