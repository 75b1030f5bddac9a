/*
 * Result dialog with a transparent style. It shows message, or a default text when message is
 * null. Its back button calls callback.onBack before dismissing, and every dismissal then reaches
 * callback.onDismissed through DialogDismissListener.
 */
package com.syritec.zhongce.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

public class PayResultDialog extends Dialog implements View.OnClickListener {
	
	PayResultCallback callback = null;
	/**
	 * Read only in onCreate, so it must be set before the dialog is first shown.
	 */
	String message  = null ;

	public PayResultDialog(Context context, PayResultCallback callback) {
		super(context, R.style.Transparent);
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			callback.onBack(); break;
		}
		this.dismiss();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_success);
        ((TextView)findViewById(R.id.continu)).setText(message==null?"支付请求已提交,请稍候查询!":message);
		this.findViewById(R.id.back).setOnClickListener(this);
		this.setOnDismissListener(new DialogDismissListener(this));
	}
}
