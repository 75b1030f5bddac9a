/*
 * Replaces FlashActivity with LoginActivity; CLEAR_TOP brings an existing LoginActivity in the
 * task forward instead of stacking another one.
 */
package com.syritec.zhongce;

import android.content.Intent;

class FlashToLoginTask implements Runnable 
{
	final FlashActivity activity;
	FlashToLoginTask(FlashActivity activity) 
	{
		this.activity = activity;		
	}
	@Override
	public void run()
	{
		Intent intent = new Intent( activity, LoginActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT );
		activity.startActivity( intent );
		activity.finish();
	}
}
