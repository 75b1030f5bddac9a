/*
 * Runs once a second on the activity's handler: each run adds one to seconds, shows it as minutes
 * and seconds, and posts itself again 1000 ms later.
 */
package com.syritec.zhongce;

/**
 * Counts the recording seconds once a second and shows them as mm:ss while recording.
 */
class TimerRunnable implements Runnable {
	final RecorderActivity activity;

	TimerRunnable(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Once recording is false the runnable returns without reposting, which ends the loop.
		if (!activity.recording) {
			return;
		}
		activity.seconds++;
		// 75 seconds gives formatTime(1) for the minutes and formatTime(15) for the seconds.
		activity.timerText.setText(activity.formatTime(activity.seconds / 60) + ":"
				+ activity.formatTime(activity.seconds % 60));
		activity.handler.postDelayed(this, 1000);
	}
}
