/*
 * WebClient starts this on a new thread for an Alipay H5 payment URL. It calls PayTask.h5Pay with
 * the extracted order info; when the result's a() string is non-empty, it passes that string to
 * webView.loadUrl through runOnUiThread.
 */
package com.syritec.zhongce;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final WebClient client;
    private final PayTask payTask;
    private final String orderInfo;
    private final WebView webView;

    PayRunnable(WebClient webClient, PayTask task, String info, WebView webview) {
        this.client = webClient;
        this.payTask = task;
        this.orderInfo = info;
        this.webView = webview;
    }

    @Override
    public void run() {
        // 调用h5支付
        com.alipay.sdk.j.a_2 result = payTask.h5Pay(orderInfo, true);
        // TextUtils.isEmpty treats null and "" alike, so in either case the page stays as it is.
        if (!TextUtils.isEmpty(result.a())) {
            // a WebView is used only on the UI thread
            client.activity.runOnUiThread(() -> webView.loadUrl(result.a()));
        }
    }

}
