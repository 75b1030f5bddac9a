/*
 * Handles the back button of an InfomationActivity: steps its web view back one page while history
 * remains, otherwise closes the activity.
 */
package com.syritec.zhongce.setting;

import android.view.View;

class InfomationBackClickListener implements View.OnClickListener
{
    final InfomationActivity activity;

    InfomationBackClickListener(InfomationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.webView.canGoBack())
        {
            activity.webView.goBack();
        }
        else
        {
            activity.finish();
        }
    }
}
