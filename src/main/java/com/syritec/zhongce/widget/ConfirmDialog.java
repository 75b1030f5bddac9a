/*
 * A modal confirmation dialog built from global_dialog_tpl, with a title, a message, and confirm
 * and cancel buttons. Its views exist only after onCreate, which Dialog runs on the first show()
 * or create(), so setTitle, setMessage and hideCancel must be called after that. The cancelable
 * flag is fixed at construction and controls back-key and outside-touch dismissal and whether the
 * cancel button stays visible.
 */
package com.syritec.zhongce.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syritec.zhongce.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    OnConfirmListener listener;
    boolean cancelable = false;

    public ConfirmDialog(Context context, OnConfirmListener listener, boolean cancelable) {
        super(context);
        this.listener = listener;
        this.cancelable = cancelable;
    }
    
    public void hideCancel(){
    	TextView tv_cancel = (TextView) findViewById(R.id.setting_account_bind_cancel);
   	 	tv_cancel.setVisibility(View.GONE);
   	 	
   	 	View line = findViewById(R.id.line_hori_center);
   	 	line.setVisibility(View.GONE);
    }
    
    public void setMessage(CharSequence text) {
    	TextView tv_text = (TextView) findViewById(R.id.setting_account_bind_text);
    	tv_text.setText(text);
    }

    public void onClick(View view) {
        // Either registered button dismisses the dialog, but only confirm calls the listener
        // first, so the listener must be non-null for confirm to work.
        switch (view.getId()) {
            case R.id.setting_account_bind_confirm:
                listener.onConfirm();
                break;
        }
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        setContentView(R.layout.global_dialog_tpl);

        findViewById(R.id.setting_account_bind_cancel).setOnClickListener(this);
        findViewById(R.id.setting_account_bind_confirm).setOnClickListener(this);
        
        if( ! cancelable){
        	hideCancel();
        }
    }

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView tv_title = (TextView) findViewById(R.id.global_dialog_title);
		tv_title.setText(title);
	}

}
