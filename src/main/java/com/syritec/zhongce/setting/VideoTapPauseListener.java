/*
 * Acts only when mediaPlayer exists and is playing, so taps on a paused or missing player do
 * nothing. Playing again is left to the play button that this makes visible.
 */
package com.syritec.zhongce.setting;

import android.view.View;

import com.syritec.zhongce.R;

/**
 * A tap on the video: pauses it while playing and shows the play button again.
 */
class VideoTapPauseListener implements View.OnClickListener
{
    final VideoPlayActivity activity;

    VideoTapPauseListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying())
        {
            activity.mediaPlayer.pause();
            activity.findViewById(R.id.previre_play).setVisibility(View.VISIBLE);
        }
    }
}
