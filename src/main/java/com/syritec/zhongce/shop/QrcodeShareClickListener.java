/*
 * Opens the activity's share dialog on click and passes the clicked view to its show method.
 */
package com.syritec.zhongce.shop;

import android.view.View;

class QrcodeShareClickListener implements View.OnClickListener {
    final GoodsQrcodeActivity activity;

    QrcodeShareClickListener(GoodsQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareDialog.show(view);
    }
}
