/*
 * Prompt callback for the half photo: confirming calls takePhoto with request code 3 and the
 * half.png path, and stores its return value in the activity's photoPath, replacing any earlier
 * path; cancelling does nothing.
 */
package com.syritec.zhongce.setting;

import com.syritec.zhongce.widget.UpdateDialogListener;

/**
 * The "take the photo first" prompt of the half photo: its button starts the camera for it.
 */
class HalfPhotoPromptCallback implements UpdateDialogListener
{
    final RealNameActivity activity;

    HalfPhotoPromptCallback(RealNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdateConfirmed()
    {
        activity.photoPath = activity.takePhoto(3, "/zhongceshangwu/half.png");
    }

    @Override
    public void onUpdateCancelled()
    {
    }
}
