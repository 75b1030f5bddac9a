/*
 * Countdown that updates FirstActivity's skip label on each tick with the whole seconds left,
 * truncated, e.g. 2999 ms left shows 2s; finishing does nothing.
 */
package com.syritec.zhongce;

import android.os.CountDownTimer;

class SkipCountDownTimer extends CountDownTimer 
{
	final FirstActivity activity;
	public SkipCountDownTimer(FirstActivity activity,long millisInFuture, long countDownInterval) 
	{
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() 
	{

	}
	@Override
	public void onTick(long millisUntilFinished)
	{
		activity.skipView.setText( "跳过" +millisUntilFinished/1000 + "s"  );
	}
}
