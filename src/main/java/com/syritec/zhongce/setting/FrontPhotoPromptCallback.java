/*
 * Prompt callback for the front photo: confirming calls takePhoto with request code 1 and the
 * font.png path, and stores its return value in the activity's photoPath, replacing any earlier
 * path; cancelling does nothing.
 */
package com.syritec.zhongce.setting;

import com.syritec.zhongce.widget.UpdateDialogListener;

/**
 * The "take the photo first" prompt of the front photo: its button starts the camera for it.
 */
class FrontPhotoPromptCallback implements UpdateDialogListener
{
    final RealNameActivity activity;

    FrontPhotoPromptCallback(RealNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdateConfirmed()
    {
        activity.photoPath = activity.takePhoto(1, "/zhongceshangwu/font.png");
    }

    @Override
    public void onUpdateCancelled()
    {
    }
}
