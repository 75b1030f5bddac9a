/*
 * Two-choice dialog with a theme chosen by the caller. The continu and back views call onContinue
 * or onBack on the listener, and the dialog then dismisses itself.
 */
package com.syritec.zhongce.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syritec.zhongce.R;

public class ContinueBackDialog extends Dialog implements View.OnClickListener {

    ContinueBackListener listener;

    public ContinueBackDialog(Context context, int theme, ContinueBackListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Other ids skip the listener but still dismiss.
        switch (v.getId()) {
            case R.id.continu:
                listener.onContinue();
                break;
            case R.id.back:
                listener.onBack();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buttons come from the addgoods_dialog2 layout and share onClick, which branches on
        // the id.
        setContentView(R.layout.addgoods_dialog2);
        findViewById(R.id.continu).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

}
