/*
 * Confirm/cancel dialog for binding an account. onCreate wires the two buttons in the call_dialog
 * layout. Each click calls the matching listener method and then dismisses the dialog, and
 * setMessage replaces the prompt text.
 */
package com.syritec.zhongce.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syritec.zhongce.R;

public class BindAccountDialog extends Dialog implements View.OnClickListener {
    BindAccountListener listener;

    boolean bindPending = false;

    public BindAccountDialog(Context context, BindAccountListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Call this after the dialog is shown, since the text view comes from the layout that onCreate
     * sets.
     */
    public void setMessage(CharSequence msg) {
        TextView textView = (TextView) findViewById(R.id.setting_account_bind_text);
        textView.setText(msg);
    }

    @Override
    public void onClick(View v) {
        // Either button calls the listener once; any other id goes straight to dismiss.
        switch (v.getId()) {
            case R.id.setting_account_bind_cancel:
                listener.onCancel();
                break;
            case R.id.setting_account_bind_confirm:
                listener.onConfirm();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so the title is removed first.
        // Outside touches do not close the dialog, and a back-key cancel closes it without calling
        // either listener method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.call_dialog);
        findViewById(R.id.setting_account_bind_cancel).setOnClickListener(this);
        findViewById(R.id.setting_account_bind_confirm).setOnClickListener(this);
    }

}
