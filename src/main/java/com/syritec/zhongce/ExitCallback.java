/*
 * Confirmation callback that finishes MainActivity and then ends the whole process with
 * System.exit(0).
 */
package com.syritec.zhongce;

import com.syritec.zhongce.widget.OnConfirmListener;

class ExitCallback implements OnConfirmListener
{
    final MainActivity activity;

    ExitCallback( MainActivity activity )
    {
        this.activity = activity;
    }
    @Override
    public void onConfirm()
    {
        activity.finish();
        System.exit(0) ;
    }
}
