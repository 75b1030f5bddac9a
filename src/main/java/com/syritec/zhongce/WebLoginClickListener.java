/*
 * Opens the login screen and finishes the web screen, so going back from the login screen does not
 * return to this page.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.view.View;

//跳转至登陆页面
class WebLoginClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebLoginClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
