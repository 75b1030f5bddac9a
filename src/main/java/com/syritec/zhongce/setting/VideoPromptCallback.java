/*
 * Answers RealNameActivity's prompt through UpdateDialogListener. Only confirm acts, and the
 * recorder's answer comes back to RealNameActivity's onActivityResult under request code 4. Cancel
 * does nothing.
 */
package com.syritec.zhongce.setting;

import android.content.Intent;

import com.syritec.zhongce.RecorderActivity;
import com.syritec.zhongce.widget.UpdateDialogListener;

/**
 * The "record the video first" prompt: its button starts RecorderActivity with request 4.
 */
class VideoPromptCallback implements UpdateDialogListener
{
    final RealNameActivity activity;

    VideoPromptCallback(RealNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdateConfirmed()
    {
        activity.startActivityForResult(new Intent(activity, RecorderActivity.class), 4);
    }

    @Override
    public void onUpdateCancelled()
    {
    }
}
