/*
 * Mirrors page-load progress of the activity's web view into that view's progress bar, and copies
 * each received page title into the activity's title bar unless the activity's type is 2.
 */
package com.syritec.zhongce.setting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InfomationWebChromeClient extends WebChromeClient
{
    final InfomationActivity activity;

    InfomationWebChromeClient(InfomationActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress)
    {
        // Only 100 hides the bar; any lower value first reshows a hidden bar and then sets it, so
        // a new load after a finished one shows progress again.
        if (progress == 100)
        {
            activity.webView.progressBar.setVisibility(View.GONE);
        }
        else
        {
            if (activity.webView.progressBar.getVisibility() == View.GONE)
            {
                activity.webView.progressBar.setVisibility(View.VISIBLE);
            }

            activity.webView.progressBar.setProgress(progress);
        }

        super.onProgressChanged(webView, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
        if(this.activity.type!=2)
        {
            this.activity.setTitleText(title);
        }
    }
}
