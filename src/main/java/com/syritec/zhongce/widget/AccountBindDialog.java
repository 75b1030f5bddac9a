/*
 * Confirmation dialog with cancel and confirm buttons. onCreate installs the layout and sends both
 * button clicks to onClick, which reports the choice to the AccountBindListener and then dismisses
 * the dialog. setBindText and setTitle write into views of that layout, so they work only after
 * onCreate has run.
 */
package com.syritec.zhongce.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syritec.zhongce.R;

public class AccountBindDialog extends Dialog implements View.OnClickListener {
	
	AccountBindListener listener = null ;

	public AccountBindDialog(Context context, AccountBindListener listener) {
		super(context);
		this.listener = listener ;
	}
	
	public void setBindText(CharSequence text) {
		((TextView)findViewById(R.id.setting_account_bind_text)).setText(text);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_account_bind_cancel:
			listener.onCancel();break;
		case R.id.setting_account_bind_confirm:
			listener.onConfirm();break;
		}
		// This runs for both buttons, so the dialog closes after either callback. A touch outside
		// the dialog closes it without calling the listener.
		this.dismiss();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.global_dialog_shoukuai);
		this.findViewById(R.id.setting_account_bind_cancel).setOnClickListener(this);
		this.findViewById(R.id.setting_account_bind_confirm).setOnClickListener(this);
	}
	
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		((TextView)findViewById(R.id.global_dialog_title)).setText(title);
	}
}
