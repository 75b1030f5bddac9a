/*
 * Confirmation callback that opens PersonInfoActivity on top of the given activity; the caller is
 * not finished, so it stays on the back stack.
 */
package com.syritec.zhongce;

import android.content.Intent;

import com.syritec.zhongce.setting.PersonInfoActivity;
import com.syritec.zhongce.widget.OnConfirmListener;

class PersonInfoListener implements OnConfirmListener {
    final BaseActivity activity;
    PersonInfoListener(BaseActivity baseActivity){
        this.activity = baseActivity;
    }
    @Override
    public void onConfirm() {
        activity.startActivity(new Intent(activity, PersonInfoActivity.class));
    }
}
