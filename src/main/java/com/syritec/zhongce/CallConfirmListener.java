/*
 * Places a phone call to the stored tel: URL when the user confirms the dialog built in WebClient;
 * cancelling does nothing.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.net.Uri;

import com.syritec.zhongce.widget.BindAccountListener;

class CallConfirmListener implements BindAccountListener {
    final WebClient client;
    private final String telUrl;

    CallConfirmListener(WebClient webClient,String url) {
        this.client = webClient;
        telUrl = url;
    }

    @Override
    public void onConfirm() {
        // ACTION_CALL dials at once rather than opening the dialer, so the app needs the
        // CALL_PHONE permission or startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUrl));
        client.activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
