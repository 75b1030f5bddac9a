/*
 * Click handler with the same effect as HomeClickListener: it starts MainActivity from a
 * WebViewActivity and finishes that activity so it leaves the back stack.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.view.View;

class MainClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    MainClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
