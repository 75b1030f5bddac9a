package com.syritec.zhongce;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class FirstActivity extends Activity {
	TextView skipView;
	SharedPreferences preferences;
	int launchCount;
	boolean finished = false;
	private SkipCountDownTimer countDownTimer;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.first_activity);
		skipView = (TextView) this.findViewById(R.id.tiaozhuan);
		// Launch count is read from the "count" key, defaulting to 0.
		// MODE_WORLD_READABLE throws SecurityException since Android 7; only this app reads the count
		this.preferences = this.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		launchCount = preferences.getInt("count", 0);
		skipView.setOnClickListener(new FirstClickListener(this));

		// Ticks every 1000 ms for up to 6000 ms. The jump posted below fires at 5000 ms, before
		// the countdown would finish.
		this.countDownTimer = new SkipCountDownTimer(this, 6000, 1000);
		countDownTimer.start();
		handler.postDelayed(new FirstJumpTask(this), 5000);
	}

	@Override
	protected void onDestroy() {
		// a splash left before its time neither opens the next screen nor counts a launch
		countDownTimer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
