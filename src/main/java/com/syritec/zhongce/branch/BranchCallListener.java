/*
 * Dialog answer for a branch call: confirming starts ACTION_CALL with a tel: URI of the given
 * number, which places the call without the dialer step; cancelling does nothing.
 */
package com.syritec.zhongce.branch;

import android.content.Intent;
import android.net.Uri;

import com.syritec.zhongce.widget.BindAccountListener;

/**
 * Confirmed call to a branch: dials its number.
 */
class BranchCallListener implements BindAccountListener {
	final BranchOfficeActivity activity;
	private final String phone;

	BranchCallListener(BranchOfficeActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	@Override
	public void onCancel() {
	}
}
