/*
 * Loads every link the page navigates to inside the same web view that asked for it.
 */
package com.syritec.zhongce.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InfomationWebViewClient extends WebViewClient
{
    final InfomationActivity activity;

    InfomationWebViewClient(InfomationActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning true marks the URL as handled here, so only this loadUrl loads it.
        view.loadUrl(url);
        return true;
    }
}
