/*
 * Looks the play button up by id on each completion instead of holding it, and only makes it
 * visible. The finished player is left as it is, so VideoPlayPauseListener's start plays it again.
 */
package com.syritec.zhongce.setting;

import android.media.MediaPlayer;
import android.view.View;

import com.syritec.zhongce.R;

/**
 * At the end of the video the play button shows again, so it can be played once more.
 */
class VideoPlayCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VideoPlayActivity activity;

    VideoPlayCompletionListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        activity.findViewById(R.id.previre_play).setVisibility(View.VISIBLE);
    }
}
