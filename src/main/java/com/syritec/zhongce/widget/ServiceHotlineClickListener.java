/*
 * On click, shows a BindPhoneDialog with the service contact text; confirming it runs
 * PhoneCallCallback, which places the call.
 */
package com.syritec.zhongce.widget;

import android.view.View;

class ServiceHotlineClickListener implements View.OnClickListener {
    final CheckRecordAdapter owner;

    ServiceHotlineClickListener(CheckRecordAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // PhoneCallCallback reaches the list view's context back through this listener's owner.
        BindPhoneDialog dialog = new BindPhoneDialog(owner.listView.getContext(), new PhoneCallCallback(this), false);
        dialog.show();
        dialog.setTitle("温馨提示");
        dialog.setBindText("服务电话：0000-00000000\n在线处理QQ/微信:10000000\n受理时间：周一至周六上午9点至下午6点（法定节假日除外）");
    }
}
