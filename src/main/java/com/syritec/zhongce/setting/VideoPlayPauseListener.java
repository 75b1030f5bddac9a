/*
 * Toggles VideoPlayActivity's shared mediaPlayer and does nothing while it is null. It sets the
 * clicked view's own visibility to match the new state.
 */
package com.syritec.zhongce.setting;

import android.view.View;

/**
 * The play button: pauses a playing video and plays a paused one; the button shows only while
 * the video is not playing.
 */
class VideoPlayPauseListener implements View.OnClickListener
{
    final VideoPlayActivity activity;

    VideoPlayPauseListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.mediaPlayer == null)
        {
            return;
        }
        if (activity.mediaPlayer.isPlaying())
        {
            activity.mediaPlayer.pause();
            // Pausing leaves the button visible, while starting hides it. VideoTapPauseListener
            // and the completion listener are what show it again.
            v.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.mediaPlayer.start();
            v.setVisibility(View.GONE);
        }
    }
}
