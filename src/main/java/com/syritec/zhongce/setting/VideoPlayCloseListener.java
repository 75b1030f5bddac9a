/*
 * Only finishes VideoPlayActivity. It does nothing with mediaPlayer itself, so any pause or
 * release of the player happens elsewhere.
 */
package com.syritec.zhongce.setting;

import android.view.View;

/**
 * The close button of the video screen.
 */
class VideoPlayCloseListener implements View.OnClickListener
{
    final VideoPlayActivity activity;

    VideoPlayCloseListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
