/*
 * Closes the web screen at once, whatever page history the web view holds.
 */
package com.syritec.zhongce;

import android.view.View;

//关闭该Activity
class WebCloseClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebCloseClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
