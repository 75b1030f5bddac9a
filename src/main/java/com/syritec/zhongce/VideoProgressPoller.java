/*
 * Polls GuoYueVideo's playback and shows the loading bar when the position has not moved while
 * playing, or when the previous position was 0; otherwise it hides the bar. Each run reposts
 * video.progressTask after 300 ms.
 */
package com.syritec.zhongce;

import android.view.View;

class VideoProgressPoller implements Runnable
{
	final GuoYueVideo video;

	VideoProgressPoller( GuoYueVideo video ) 
	{
		this.video = video;
	}

	@Override
	public void run() 
	{
		int position = video.videoView.getCurrentPosition();
		if ( ( video.lastPosition == position && video.videoView.isPlaying() )
		|| video.lastPosition == 0 )
		{
			video.loadingBar.setVisibility( View.VISIBLE );
		}
		else
		{
			video.loadingBar.setVisibility( View.GONE );
		}
		
		video.lastPosition = position;
		video.handler.postDelayed( video.progressTask, 300 );

	}
}
