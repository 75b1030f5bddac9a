/*
 * Ignores which button was pressed. It stores what launchCamera returns for request 1 and that
 * file name in ValidationInfo.pendingPhotoPath, the field that keeps the photo's path.
 */
package com.syritec.zhongce.setting;

import android.content.DialogInterface;

/**
 * The button of ValidationInfo's "no photo yet" dialog: starts the camera for the photo.
 */
class ValidationDialogListener implements DialogInterface.OnClickListener
{
    final ValidationInfo activity;

    ValidationDialogListener(ValidationInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.pendingPhotoPath = activity.launchCamera(1, "/zhongceshangwu/font.png");
    }
}
