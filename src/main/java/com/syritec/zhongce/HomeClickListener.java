/*
 * Click handler for a web page screen: it starts MainActivity and finishes the WebViewActivity, so
 * the page does not stay on the back stack.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    HomeClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
