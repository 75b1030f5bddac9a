/*
 * Opens the dialer prefilled with the order's buyer number. ACTION_DIAL leaves the user to start
 * the call, and a null mobile makes the click do nothing.
 */
package com.syritec.zhongce.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Buyer's phone number on the order detail: opens the dialer with it.
 */
class TelClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	TelClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mobile != null) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.mobile)));
		}
	}
}
