/*
 * Steps the web view back one page and restores the matching title from titleHistory, or closes
 * the activity when there is no page to go back to.
 */
package com.syritec.zhongce;

import android.view.View;

//Web页面后退事件监控
class WebBackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebBackClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            // Store pages (onlyFlag 47) keep their current title; elsewhere the last history entry
            // is dropped and the new last one is shown, and the only remaining entry is never
            // removed.
            if(activity.onlyFlag!=47) {
                if (activity.titleHistory.size() > 1) {
                    activity.titleHistory.remove(activity.titleHistory.size() - 1);
                    // Titles over 16 characters are cut to 13 plus "...", so a 20-character title
                    // is shown as 16 characters in all.
                    if (activity.titleHistory.get(activity.titleHistory.size() - 1).length() > 16) {
                        activity.setTitleText(activity.titleHistory.get(activity.titleHistory.size() - 1).substring(0, 13) + "...");
                    } else {
                        activity.setTitleText(activity.titleHistory.get(activity.titleHistory.size() - 1));
                    }
                }
            }
        } else {
            activity.finish();
        }
    }
}
