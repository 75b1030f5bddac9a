package com.syritec.zhongce;

import android.view.View;

//关闭该Activity
class CloseClickListener3 implements View.OnClickListener {
    final WebViewActivity activity;

    CloseClickListener3(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
