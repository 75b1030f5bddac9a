/*
 * Prompt callback for the handle photo: confirming calls takePhoto with request code 2 and the
 * handle.png path, and stores its return value in the activity's photoPath, replacing any earlier
 * path; cancelling does nothing.
 */
package com.syritec.zhongce.setting;

import com.syritec.zhongce.widget.UpdateDialogListener;

/**
 * The "take the photo first" prompt of the handle photo: its button starts the camera for it.
 */
class HandlePhotoPromptCallback implements UpdateDialogListener
{
    final RealNameActivity activity;

    HandlePhotoPromptCallback(RealNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdateConfirmed()
    {
        activity.photoPath = activity.takePhoto(2, "/zhongceshangwu/handle.png");
    }

    @Override
    public void onUpdateCancelled()
    {
    }
}
