/*
 * Starts ShowActivity and finishes FlashActivity; no intent flags are set, so the new screen joins
 * the current task normally.
 */
package com.syritec.zhongce;

import android.content.Intent;

class FlashToShowTask implements Runnable 
{
	final FlashActivity activity;
	FlashToShowTask(FlashActivity activity) 
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		Intent intent = new Intent( activity, ShowActivity.class );
		activity.startActivity( intent );
		activity.finish();
	}
}
