/*
 * Chrome client for a WebViewActivity. It drives the progress bar, shortens titles for the title
 * bar while recording each full title, clears cookies when a page titled 登录 loads, and opens the
 * picture popup for file inputs. It works directly on the activity's fields, including the pending
 * file callback.
 */
package com.syritec.zhongce;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeHandler extends WebChromeClient {
    final WebViewActivity activity;

    WebChromeHandler(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //加载进度条显示
        if (newProgress == 100) {
            // At 100 the bar is hidden. Any lower value shows it again and sets the progress, so
            // the bar returns when a new load starts.
            activity.webView.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.webView.progressBar.getVisibility() == View.GONE) {
                activity.webView.progressBar.setVisibility(View.VISIBLE);
            }
            activity.webView.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        //网页标题展示
        super.onReceivedTitle(view, title);
        // Titles over 16 characters are cut to their first 13 plus "...", so a 20-character title
        // shows as 16 characters. The full title still goes to titleHistory.
        if (title.length() > 16) {
            activity.setTitleText(title.substring(0, 13) + "...");
        } else {
            activity.setTitleText(title);
        }
        activity.titleHistory.add(title);
        if (title.equals("登录")) {
            activity.clearCookies();
        }
        // When onlyFlag is 47, a fixed shop name replaces the displayed title, but titleHistory
        // keeps the page's own title.
        if(activity.onlyFlag==47){
            activity.setTitleText("示例店铺");
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
        //图片获取装置
        activity.showPicPopup();
        // A callback still held from an earlier request is answered with null. Only when none is
        // held is the new callback stored and the popup placed at the bottom of the page;
        // returning true tells the WebView the chooser is handled.
        if (activity.fileCallback != null) {
            activity.fileCallback.onReceiveValue(null);
        } else {
            activity.fileCallback = uploadMsg;
            activity.picPopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            activity.picPopup.update();
        }
        return true;
    }
}
