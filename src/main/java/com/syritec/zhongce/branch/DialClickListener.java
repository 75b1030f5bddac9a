/*
 * Each branch row gets its own listener holding that row's contact. A click builds a fresh
 * BindAccountDialog with a BranchCallListener for contact.email, shows it, and then sets that
 * number as the message.
 */
package com.syritec.zhongce.branch;

import android.view.View;

import com.syritec.zhongce.model.ContactInfo;
import com.syritec.zhongce.widget.BindAccountDialog;

/**
 * The dial icon of a branch row: asks to confirm the call to the branch's phone number (held in
 * email); BranchCallListener places it.
 */
class DialClickListener implements View.OnClickListener {
	final BranchAdapter adapter;
	private final ContactInfo contact;

	DialClickListener(BranchAdapter adapter, ContactInfo contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		BindAccountDialog dialog = new BindAccountDialog(adapter.activity, new BranchCallListener(adapter.activity, contact.email));
		dialog.show();
		dialog.setMessage(contact.email);
	}
}
