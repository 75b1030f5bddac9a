/*
 * Routes FirstActivity onward by its stored launch count. On a count of 0 it opens SecondActivity,
 * otherwise LoginActivity, and in both cases it finishes FirstActivity unless that activity is
 * already marked finished. It then always increments the count and commits it under "count", so
 * the next launch takes the LoginActivity path.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.content.SharedPreferences;

class FirstJumpTask implements Runnable
{	
	final FirstActivity activity;
	FirstJumpTask( FirstActivity activity ) 
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		if ( activity.launchCount == 0 ) 
		{
			if ( !activity.finished )
			{
				Intent intent = new Intent( activity, SecondActivity.class );
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT );
				activity.startActivity( intent );
				activity.finish();
			}
		}
		else 
		{
			if ( !activity.finished )
			{
				Intent intent = new Intent( activity, LoginActivity.class );
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT );
				activity.startActivity( intent );		
				activity.finish();
			}
		}	
		
		SharedPreferences.Editor editor = activity.preferences.edit();
		activity.launchCount += 1;
		editor.putInt( "count", activity.launchCount );
		editor.commit();
	}
}
