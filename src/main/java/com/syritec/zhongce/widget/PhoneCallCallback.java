/*
 * Dialog callback whose confirm places a call to the service number from the list view's context,
 * while cancel does nothing.
 */
package com.syritec.zhongce.widget;

import android.content.Intent;
import android.net.Uri;

class PhoneCallCallback implements BindDialogCallback {
    final ServiceHotlineClickListener owner;

    PhoneCallCallback(ServiceHotlineClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000-00000000"));
        owner.owner.listView.getContext().startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
