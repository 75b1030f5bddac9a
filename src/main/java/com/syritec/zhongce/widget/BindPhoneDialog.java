/*
 * Shows a dialog without a title bar that asks the user to bind a phone, and forwards its cancel
 * and confirm buttons to a BindDialogCallback. The layout phone_dialog_tpl is inflated in
 * onCreate, and both buttons are wired there to onClick. onClick calls the matching callback and
 * then always dismisses the dialog. The cancelable flag passed to the constructor only decides
 * whether a touch outside the dialog closes it. setBindText and setTitle look views up in the
 * inflated layout, so they expect onCreate to have run first.
 */
package com.syritec.zhongce.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syritec.zhongce.R;

/**
 * 需要绑定电话时，弹出此对话框。
 * 
 * 
 */
public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * 点击动作回调函数的接口。
     */
    BindDialogCallback callback;
    /**
     * Applied in onCreate through setCanceledOnTouchOutside, so it only governs touches outside
     * the dialog.
     */
    boolean cancelable = false;

    /**
     * 构造一个<code>BindPhoneDialog</code>对象。
     * 
     * @param context
     *            当前上下文环境。
     * @param callback
     *            点击动作回调函数的接口。
     */
    public BindPhoneDialog(Context context, BindDialogCallback callback, boolean cancelable) {
        super(context);

        this.callback = callback;
        this.cancelable = cancelable;
    }

    /**
     * 设置弹出框的提示信息。
     * 
     * @param title
     *            提示信息。
     */
    public void setBindText(CharSequence title) {
        ((TextView) findViewById(R.id.setting_account_bind_text))
                .setText(title);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so the dialog is still showing while onConfirm or
        // onCancel executes.
        switch (v.getId()) {
        case R.id.setting_account_bind_cancel:
            callback.onCancel();
            break;

        case R.id.setting_account_bind_confirm:
            callback.onConfirm();
            break;

        default:
            break;
        }
        // Any click that reaches this listener closes the dialog, including an id that matches
        // neither case.
        dismiss();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feature request has to come before setContentView, because the platform rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(cancelable);
        setContentView(R.layout.phone_dialog_tpl);

        // The cancel button is made visible here, whatever visibility the layout gives it.
        findViewById(R.id.setting_account_bind_cancel).setVisibility(View.VISIBLE);
        findViewById(R.id.setting_account_bind_cancel).setOnClickListener(this);
        findViewById(R.id.setting_account_bind_confirm).setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#setTitle(java.lang.CharSequence)
     */
    @Override
    public void setTitle(CharSequence title) {
        // The text is also copied into global_dialog_title in the layout, since the window has no
        // title bar to show it.
        super.setTitle(title);

        TextView textView = (TextView) findViewById(R.id.global_dialog_title);
        textView.setText(title);
    }

}
