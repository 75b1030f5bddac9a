/*
 * Builds its layout in onCreate, which Dialog runs on the first show(). Both buttons route to
 * onClick, which dismisses first and then calls the listener. The cancelable flag controls both
 * back-key and outside-touch cancelling.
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
 * Title, message, cancel and confirm dialog (update prompt, photo prompts). Every click dismisses
 * it and hands the button on to the UpdateDialogListener; setSingleButton leaves only confirm.
 * setTitle, setMessage and setSingleButton work after show(), as ConfirmDialog's do.
 */
public class AlertDialogView extends Dialog implements View.OnClickListener {

	UpdateDialogListener listener;
	/**
	 * Applied in onCreate to both setCancelable and setCanceledOnTouchOutside. A cancel by back
	 * key or outside touch calls neither listener method.
	 */
	boolean cancelable;

	public AlertDialogView(Context context, UpdateDialogListener listener, boolean cancelable) {
		super(context);
		this.listener = listener;
		this.cancelable = cancelable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(cancelable);
		setCancelable(cancelable);
		setContentView(R.layout.global_dialog_tpl);
		findViewById(R.id.setting_account_bind_cancel).setOnClickListener(this);
		findViewById(R.id.setting_account_bind_confirm).setOnClickListener(this);
	}

	public void setMessage(CharSequence text) {
		((TextView) findViewById(R.id.setting_account_bind_text)).setText(text);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Sets both the dialog's own title and the layout's title text, although FEATURE_NO_TITLE
		// keeps the former from showing.
		super.setTitle(title);
		((TextView) findViewById(R.id.global_dialog_title)).setText(title);
	}

	public void setSingleButton() {
		findViewById(R.id.setting_account_bind_cancel).setVisibility(View.GONE);
		findViewById(R.id.line_hori_center).setVisibility(View.GONE);
	}

	public void onClick(View view) {
		// Dismisses before the callback, so a listener that opens another dialog or screen does so
		// with this one already gone. Any id other than confirm counts as cancel.
		dismiss();
		if (view.getId() == R.id.setting_account_bind_confirm) {
			listener.onUpdateConfirmed();
		} else {
			listener.onUpdateCancelled();
		}
	}
}
