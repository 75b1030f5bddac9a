/*
 * WebViewClient whose behaviour depends on activity.onlyFlag. For any value but 47, it toasts load
 * errors and keeps every link inside the WebView, asking for confirmation before calling a tel:
 * link. For 47, it hands mailto:, geo: and tel: links to other apps and runs Alipay H5 payment
 * URLs on a separate thread; other URLs load normally.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.syritec.zhongce.widget.BindAccountDialog;

class WebClient extends WebViewClient {
    final WebViewActivity activity;

    WebClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //出错提示
        if(activity.onlyFlag!=47) {
            activity.showToast("网页加载出错！");
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //拦截电话、邮件、地图及支付宝支付链接，其余在原页面加载
        boolean flag = true;
        if(activity.onlyFlag!=47) {
            if (url.startsWith("tel:")) {
                // The dialog shows the number without "tel:" (from index 4), so "tel:123456" shows
                // "123456". The call happens only on confirmation, and returning true keeps the
                // WebView from loading the tel: URL.
                BindAccountDialog dialog = new BindAccountDialog(activity, new CallConfirmListener(this, url));
                dialog.show();
                dialog.setMessage(url.substring(4, url.length()));
            } else {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of passing it to a browser.
                view.loadUrl(url);
            }
        } else {
            if ((url != null && url.startsWith("mailto:")) || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }else {
                final PayTask task = new PayTask(activity);
                // A new PayTask is made for each URL. Only non-empty order info starts
                // PayRunnable; returning true then stops the WebView from loading the payment URL
                // itself.
                String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(orderInfo)) {
                    final Runnable payRunnable = new PayRunnable(this, task, orderInfo, view);
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // 没有拦截下来，走正常流程
                    flag = false;
                }
            }
        }
        return flag;
    }

}
